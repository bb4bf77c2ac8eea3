package com.drabevan.reactor.appuilib.discussion;

import com.privanix.internal.ClientEvent;

/**
 * Mobile logic interface for the Discussion context
 */
public interface MessageHandlerContract {

    /**
     * Get the message adapter
     * @return the message adapter
     */
    public MessageAdapter getAdapter();

    /**
     * Set whether or not drafting should be used
     * @param draftEnabled whether or not drafting should be used
     */
    public void setDraftEnabled(boolean draftEnabled);

    /**
     * Get whether or not the fragment has editabl perms
     * @return whether or not the fragment has editabl perms
     */
    public boolean isEditable();

    /**
     * Reset the handler
     */
    public void reset();

    /**
     * Dismiss the "publishing" dialog
     */
    public void dismissDialog();

    /**
     * Set editable and deletable permissions
     * @param editable editable permissions
     * @param deletable deletable permissions
     */
    public void setPermissions(boolean editable, boolean deletable);

    /**
     * Get whether or not the discussion is deletable
     * @return whether or not the discussion is deletable
     */
    public boolean isDeletable();

    /**
     * Set the message sort order
     */
    public void setSortOrder(String sortOrder);

    /**
     * handle the event
     * @param event the event
     */
    public void handleEvent(ClientEvent event);

    /**
     * Send a message
     * @param text message text
     * @param disclosed whether or not the author is disclosed
     */
    public void sendMessage(String text, boolean disclosed);
}
