package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.privanix.internal.ThreadInfo;
import com.privanix.internal.DiscussionMessage;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.FailureResult;
import com.privanix.internal.ReconnectSuccess;
import com.privanix.internal.ChannelAdapter;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.privanix.internal.ClientEvent;
import com.privanix.internal.TimeoutError;
import com.privanix.internal.ConnectorEvent;
import com.privanix.internal.ConnectorsLoadedEvent;
import com.privanix.internal.MessagesUpdatedEvent;
import com.google.android.material.snackbar.Snackbar;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

public class MessageHandler implements MessageHandlerContract {

    private static final String TAG = "MessageHandler";
    private MessageAdapter adapter;
    private DiscussionHost host;
    private Context context;
    private ThreadInfo threadInfo;
    private boolean sending;
    private boolean useChildFragment = true;
    private boolean draftEnabled = false;
    private boolean editable = false;
    private boolean deletable = false;

    /**
     *  Constructor
     *
     * @param host The DiscussionHost
     * @param context The master context
     */
    public MessageHandler(DiscussionHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    /**
     * Get the message adapter
     * @return the message adapter
     */
    @Override
    public MessageAdapter getAdapter() {
        return adapter;
    }

    public void setDraftEnabled(boolean draftEnabled) {
        this.draftEnabled = draftEnabled;

        // set on the message window
        MessageListFragment frag = host.getMessageListFragment();
        if (frag!=null){
            frag.setInlineMode(draftEnabled);
        }
    }

    /**
     * Get whether or not the fragment has editabl perms
     * @return whether or not the fragment has editabl perms
     */
    public boolean isEditable() {
        // The server's thread info overrides the locally set permission whenever it carries a
        // value.
        if (threadInfo!=null && threadInfo.getEditable()!=null){
            return threadInfo.getEditable().booleanValue();
        }
        return editable;
    }

    /**
     * Reset the handler
     */
    public void reset(){

    }

    /**
     * Dismiss the "publishing" dialog
     */
    public void dismissDialog() {
        // abort a sending dialog
        if (sending) {
            // This may return null when the fragment is not added.
            SendingDialog dialog = findSendingDialog();
            if (dialog!=null) {
                dialog.dismiss();
            }
            sending = false;
        }
    }

    /**
     * Set editable and deletable permissions
     * @param editable editable permissions
     * @param deletable deletable permissions
     */
    public void setPermissions(boolean editable, boolean deletable) {
        this.editable = editable;
        this.deletable = deletable;
        // enable or disable appropriate controls
        MessageListFragment frag = host.getMessageListFragment();
        if (frag!=null) {
            frag.setShowNewMessages(isEditable());
            frag.setDropdownVisible(isDeletable());
        }
    }

    /**
     * Get whether or not the discussion is deletable
     * @return whether or not the discussion is deletable
     */
    public boolean isDeletable() {
        if (threadInfo!=null && threadInfo.getDeletable()!=null){
            return threadInfo.getDeletable().booleanValue();
        }
        return deletable;
    }

    /**
     * Set the message sort order
     */
    public void setSortOrder(String sortOrder) {
        MessageListFragment frag = host.getMessageListFragment();
        if (frag!=null) {
            frag.disableSortToggle();
        }
        Log.d(TAG,"setting sort order: "+sortOrder);
        // This needs threadInfo to be set, which only happens after a connector event.
        MeetingClient.getInstance().setSortOrder(threadInfo.getId(), sortOrder, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult connectionResult) {
                Log.d(TAG,"done setting sort order: "+sortOrder+", "+connectionResult.toString());
                if (frag!=null) {
                    frag.enableSortToggle();
                }
            }
        });
    }

    /**
     * handle the event
     * @param event the event
     */
    public void handleEvent(ClientEvent event) {

        if (event instanceof ConnectorsLoadedEvent) {
            if (adapter == null && !((ConnectorsLoadedEvent) event).getConnectors().isEmpty()) {
                // No topic shown yet: join the first one, newest first; its InfoUpdated shows it.
                MeetingClient.getInstance().setSortOrder(((ConnectorsLoadedEvent) event).getConnectors().get(0).getId(), "normal", null);
            }
            if (adapter != null) {
                ConnectorsLoadedEvent payload = (ConnectorsLoadedEvent) event;

                // check if our thread id is in here
                for (ThreadInfo connectorInfo : payload.getConnectors()) {

                    // Only the connector matching this adapter's channel updates threadInfo and
                    // the permissions.
                    if (adapter.getChannelId().equals(connectorInfo.getId())) {

                        // This reads the previous threadInfo, so threadInfo must already be
                        // non-null when a matching connector arrives.
                        boolean wasEditable = Boolean.TRUE.equals(threadInfo.getEditable());

                        threadInfo = connectorInfo;

                        if (connectorInfo.hasAccess() == true) {
                            host.onAccessGranted();

                            // set the interne state
                            MessageListFragment frag = host.getMessageListFragment();
                            if (frag!= null) {
                                boolean editableNow = Boolean.TRUE.equals(connectorInfo.getEditable());
                                // The input is hidden only on a change from editable to not
                                // editable, never on a change back.
                                if (!editableNow && wasEditable != editableNow) {
                                    frag.setInputHidden(true);
                                }
                            }

                            if (frag != null) {
                                // set draft enabled
                                frag.setInlineMode(draftEnabled);

                                // enable or disable appropriate controls
                                frag.setDropdownVisible(isDeletable());
                                frag.setShowNewMessages(isEditable());
                            }
                            adapter.setReadOnly(!isEditable());
                            host.updatePermissions(isDeletable(),isEditable());
                        } else {
                            // no access to fragment
                            host.onAccessDenied();
                        }
                    }
                }
            }
        }
        // check for connector info update
        else if (event instanceof ConnectorEvent.InfoUpdated) {
            ConnectorEvent.InfoUpdated infoUpdated = (ConnectorEvent.InfoUpdated) event;
            threadInfo = infoUpdated.getInfo();

            // Info for the current channel only refreshes the adapter. Any other thread replaces
            // the adapter and its listener.
            if (adapter!=null && adapter.getChannelId().equals(threadInfo.getId())){
                if (adapter!=null) {
                    adapter.setReadOnly(!isEditable());
                }
            }
            else {
                if (adapter!=null && adapter.getChannelId().equals(threadInfo.getId())==false){
                    // previous thread. Remove
                    MeetingClient.getInstance().removeListener(adapter);
                }
                adapter = new MessageAdapter(context, (threadInfo.getId()), ChannelAdapter.Order.DESC, host.isLikesEnabled(), host, adapter==null?false:adapter.scrollPending);

                // Add this class as a listener
                MeetingClient.getInstance().addListener(adapter);

                adapter.setReadOnly(!isEditable());

                if (threadInfo.hasAccess() == true) {

                    // set the interne state
                    MessageListFragment frag = host.getMessageListFragment();
                    if (frag!= null) {
                        frag.setMessageAdapter(adapter);
                        frag.refreshMessages();

                        // enable or disable appropriate controls
                        frag.setDropdownVisible(isDeletable());
                        frag.setShowNewMessages(isEditable());

                        // set draft enabled
                        frag.setInlineMode(draftEnabled);
                    }
                }
            }

            if (threadInfo.hasAccess() == true) {
                host.onAccessGranted();
                // enable or disable appropriate controls
                host.updatePermissions(isDeletable(), isEditable());
            }
            else{
                //no access
                host.onAccessDenied();
            }
        }

        // This is not an else branch, so it runs after the checks above, once a topic is shown.
        if (event instanceof MessagesUpdatedEvent && adapter != null) {
            MessagesUpdatedEvent updatedEvent = (MessagesUpdatedEvent) event;

            for (DiscussionMessage updatedItem : updatedEvent.getMessages()) {
                adapter.removePendingItem(updatedItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Send a message
     * @param text message text
     * @param disclosed whether or not the author is disclosed
     */
    public void sendMessage(String text, boolean disclosed) {

        if (threadInfo!=null) {
            // The dialog is null when the fragment is not added; nothing is sent then.
            final SendingDialog dialog = findSendingDialog();
            if (dialog == null) {
                return;
            }

            sending = true;

            DisplayUtils.showProgress(dialog.getFragmentManager(), context.getString(StringRes.sendingMessage));

            MeetingClient.getInstance().sendMessage(threadInfo.getId(), text, disclosed, new ConnectionCallback() {
                @Override
                public void onResult(ConnectionResult connectionResult) {
                    // Only a ReconnectSuccess result counts as a successful send. Other
                    // non-failure results leave the dialog in progress.
                    if (connectionResult instanceof ReconnectSuccess) {
                        sending = false;
                        DisplayUtils.hideProgress(dialog.getFragmentManager());
                        dialog.resetInput();
                        Fragment frag = host.getMessageListFragment();
                        String message = context.getResources().getString(StringRes.messageSent);
                        Snackbar.make(frag.getView(), message, Snackbar.LENGTH_LONG).show();

                    } else if (connectionResult instanceof FailureResult) {
                        sending = false;
                        DisplayUtils.hideProgress(dialog.getFragmentManager());
                        dialog.showErrorSnackbar();
                        Object failure = ((FailureResult) connectionResult).getError();
                        if (failure instanceof TimeoutError) {
                            Log.d(TAG, "Sending message timed out");
                        } else {
                            Log.d(TAG, "Sending message failed");
                        }
                    }
                }
            });
        }
    }

    /**
     * Get the "Sending" dialog
     * @return the sending dialog as a fragment.
     */
    protected SendingDialog findSendingDialog() {
        // The host's open compose dialog, else the list fragment's inline composer while that
        // fragment is added. Otherwise it is null.
        if (useChildFragment == true && host.getSendingDialog() == null) {
            if (host.getMessageListFragment().isAdded()) {
                return (SendingDialog) host.getMessageListFragment().getChildFragmentManager().findFragmentById(ResourceIds2.sendingDialog);
            } else {
                return null;
            }
        } else {
            return host.getSendingDialog();
        }
    }
}
