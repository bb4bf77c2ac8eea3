/*
 * Renders the messages of one discussion channel in a RecyclerView. Own messages and other
 * people's messages get different theme colours, and author visibility depends on the showDetails,
 * readOnly and loadingMore flags. Each row has a like button whose look combines the message's
 * liked flag with the local pendingLikes and pendingUnlikes sets. A click adds the id to one of
 * those sets and calls MeetingClient; a failure payload removes it through clearPendingState, and
 * removePendingItem drops it when MessageHandler passes in an updated copy of the message. Around
 * each data change, onBeforeChange snapshots the scroll position and the first and last items, and
 * onAfterChange uses that snapshot to reposition the list.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.UnlikeRequest;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.DiscussionMessage;
import com.privanix.internal.FailureResult;
import com.privanix.internal.ChannelAdapter;
import com.privanix.internal.AnimRes;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.DrawableRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.LikeRequest;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.StringRes;
import com.privanix.internal.ErrorPayload;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter that shows the messages of a discussion channel, each with a like button.
 */
public class MessageAdapter extends ChannelAdapter  {
    private static final String TAG = "MessageAdapter";
    private final Context context;
    private RecyclerView recyclerView;
    private Animation pulseAnimation;
    private DiscussionHost host;
    /**
     * Set while a scroll to the latest message is still owed: given by the constructor, recomputed
     * by removePendingItem, cleared by onItemsAdded on an empty list, and acted on by
     * setRecyclerView.
     */
    public boolean scrollPending = false;
    /**
     * When false, own messages hide their author and status icon.
     */
    private boolean showDetails = true;
    private boolean readOnly = false;
    /**
     * While true, rows whose author is not shown hide the status icon instead of showing the
     * hidden-author label.
     */
    private boolean loadingMore = false;
    private boolean showLikeButton = true;
    /**
     * Ids of messages liked or unliked locally whose server result has not arrived yet; bind reads
     * them so the button shows the expected state before the message itself changes.
     */
    private Set<Integer> pendingLikes = new HashSet<>();
    private Set<Integer> pendingUnlikes = new HashSet<>();
    /**
     * Shared by every bind, passed to Linkify together with DisplayUtils.LINK_PATTERN.
     */
    private DisplayUtils.LinkMatchFilter matchFilter = new DisplayUtils.LinkMatchFilter();
    private DisplayUtils.LinkTransformFilter transformFilter = new DisplayUtils.LinkTransformFilter();
    /**
     * Puts the loading indicator on the last row; changing it does not rebind rows by itself.
     */
    private boolean showLoader = false;

    /**
     * Private class for a holder of a {@link com.privanix.internal.DiscussionMessage} item
     */
    private class MessageViewHolder extends ChannelAdapter.ItemHolder {
        public final TextView messageText;
        public final TextView authorText;
        public View rootView;
        public final TextView timeText;
        public final MaterialButton likeButton;
        public final ImageView statusIcon;
        public final View loadingIndicator;

        /**
         * Constructor
         *
         * @param itemView the parent view
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            // bind tints this view's background for every message, so the layout's root must have
            // a background drawable.
            this.rootView = itemView;
            messageText = itemView.findViewById(ResourceIds2.messageText);
            authorText = itemView.findViewById(ResourceIds2.authorText);
            timeText = itemView.findViewById(ResourceIds2.timeText);
            likeButton = itemView.findViewById(ResourceIds2.likeButton);
            itemView.findViewById(ResourceIds2.disclosureButton);
            loadingIndicator = itemView.findViewById(ResourceIds2.loadingIndicator);
            statusIcon = itemView.findViewById(ResourceIds2.statusIcon);
        }

        /**
         * override method to update content of a view
         * @param item the content for the view
         */
        @Override
        public void bind(DiscussionMessage item, int position) {
            // The loader is drawn only on the last row, at position getItemCount()-1, and only while
            // showLoader is set. Every other row hides it, so a recycled holder never keeps a
            // stale indicator.
            if (showLoader && position==MessageAdapter.this.getItemCount()-1){
                this.loadingIndicator.setVisibility(View.VISIBLE);
            }
            else {
                this.loadingIndicator.setVisibility(View.GONE);
            }

                if (item.isOwn()) {
                    this.messageText.setTextColor(ThemeColors.getThemeColor(context, 2));
                    this.messageText.setLinkTextColor(ThemeColors.getThemeColor(context, 2));
                    rootView.getBackground().setColorFilter(ThemeColors.getThemeColor(context,5), PorterDuff.Mode.SRC_ATOP);
                    this.statusIcon.setImageResource(DrawableRes.ownMessageIcon);
                    this.authorText.setTextColor(ThemeColors.getThemeColor(context, 2));
                    this.statusIcon.setColorFilter(ThemeColors.getThemeColor(context,2), PorterDuff.Mode.SRC_ATOP);
                    this.statusIcon.setVisibility(View.VISIBLE);
                    this.timeText.setTextColor(ThemeColors.getThemeColor(context, 2));

                    // With details off, own messages hide author and status icon here, but the
                    // author block below can still show the hidden-author label when neither
                    // readOnly nor loadingMore is set.
                    if (showDetails==false) {
                        authorText.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    rootView.getBackground().setColorFilter(ThemeColors.getThemeColor(context,3), PorterDuff.Mode.SRC_ATOP);
                    this.messageText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    this.messageText.setLinkTextColor(ThemeColors.getThemeColor(context, 5));
                    this.statusIcon.setImageResource(DrawableRes.otherMessageIcon);
                    this.authorText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    this.statusIcon.setColorFilter(ThemeColors.getThemeColor(context,5), PorterDuff.Mode.SRC_ATOP);
                    authorText.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.VISIBLE);
                    this.timeText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    timeText.setVisibility(View.VISIBLE);
                }

                messageText.setText(item.getText());

                // add links
                Linkify.addLinks(messageText, DisplayUtils.LINK_PATTERN, null, matchFilter, transformFilter);

                // The author name is shown only when all of these hold: not an own message with
                // details off, not someone else's message in read-only mode, not anonymous, and
                // the author is non-null and non-empty. For example, another person's named,
                // non-anonymous message shows the name in a writable list, but falls to the else
                // branch once readOnly is true.
                if (!(item.isOwn()==true && showDetails==false || item.isOwn()==false && readOnly==true)
                        && item.isAnonymous() == false && item.getAuthor()!=null && item.getAuthor().equals("")==false) {
                    String author = "" + item.getAuthor();
                    authorText.setVisibility(View.VISIBLE);
                    authorText.setText(author);

                } else {
                    authorText.setVisibility(View.GONE);
                    // Outside read-only and load-more states the row shows the hidden-author label
                    // and icon; otherwise the status icon is removed.
                    if (readOnly==false && loadingMore==false) {
                        statusIcon.setImageResource(DrawableRes.hiddenAuthorIcon);
                        authorText.setVisibility(View.VISIBLE);
                        authorText.setText(StringRes.hiddenAuthor);
                    }
                    else {
                        statusIcon.setVisibility(View.GONE);
                    }
                    // Applied in both cases, replacing the icon tint set in the colour block
                    // above.
                    statusIcon.setColorFilter(ThemeColors.getThemeColor(context,7), PorterDuff.Mode.SRC_ATOP);

                }

                // Time
                if (item.getDate()!=null) {
                    // Formats the date relative to now at minute granularity with abbreviated
                    // units; a null date skips this step.
                    timeText.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime(),
                            System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE));
                }

                if (showLikeButton) {


                    // A null count is shown as 0.
                    Integer likes = item.getLikeCount();
                    if (likes != null) {
                        likeButton.setText(likes.toString());
                    } else {
                        likeButton.setText("0");
                    }
                    // The stroke width is given in pixels, while the corner radius is converted
                    // from 16dp.
                    likeButton.setStrokeWidth(2);
                    likeButton.setCornerRadius(DisplayUtils.dpToPx(context, 16));
                    ColorStateList tint = ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2));
                    ColorStateList tintAccent = ColorStateList.valueOf(ThemeColors.getThemeColor(context, 5));
                    ColorStateList tintBackground = ColorStateList.valueOf(ThemeColors.getThemeColor(context, 6));

                    // The button looks liked only when the message is liked or has a pending like,
                    // and has no pending unlike. The pending-unlike branch sets the same colours
                    // as the not-liked branch, so a liked message with a pending unlike draws as
                    // not liked. Own messages use swapped colour slots in each state.
                    if (item.isLiked() || pendingLikes.contains(item.getId())) {
                        if (!pendingUnlikes.contains(item.getId())) {
                            if (item.isOwn() == false) {
                                likeButton.setTextColor(ThemeColors.getThemeColor(context, 2));
                                likeButton.setIconTint(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2)));
                                likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 5));
                                likeButton.setStrokeColor(tintAccent);
                            } else {
                                likeButton.setTextColor(ThemeColors.getThemeColor(context, 6));
                                likeButton.setIconTint(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 6)));
                                likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 2));
                                likeButton.setStrokeColor(tint);
                            }
                        } else {
                            if (item.isOwn() == false) {
                                likeButton.setTextColor(ThemeColors.getThemeColor(context, 6));
                                likeButton.setIconTint(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 6)));
                                likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 3));
                                likeButton.setStrokeColor(tintBackground);
                            } else {
                                likeButton.setTextColor(ThemeColors.getThemeColor(context, 2));
                                likeButton.setIconTint(tint);
                                likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 5));
                                likeButton.setStrokeColor(tint);
                            }
                        }
                    } else {
                        if (item.isOwn() == false) {
                            likeButton.setTextColor(ThemeColors.getThemeColor(context, 6));
                            likeButton.setIconTint(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 6)));
                            likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 3));
                            likeButton.setStrokeColor(tintBackground);
                        } else {
                            likeButton.setTextColor(ThemeColors.getThemeColor(context, 2));
                            likeButton.setIconTint(tint);
                            likeButton.setBackgroundColor(ThemeColors.getThemeColor(context, 5));
                            likeButton.setStrokeColor(tint);
                        }
                    }

                    // A new listener is made on every bind and captures this row's message, so a
                    // recycled holder acts on the message it now shows.
                    likeButton.setOnClickListener(createLikeListener(item));
                }

                else {
                    // showLikeButton is assigned only in the constructor, so no row ever needs the
                    // button made visible again.
                    likeButton.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Constructor
     *
     * @param context current context
     * @param id the channel id
     * @param order query order
     */
    public MessageAdapter(Context context, int id, ChannelAdapter.Order order, boolean showLikes, DiscussionHost host, boolean scrollPending) {
        super(id, order);
        this.context = context;
        this.channelId = id;
        // Each repeat of the animation starts over from the beginning.
        pulseAnimation = AnimationUtils.loadAnimation(context, AnimRes.pulse);
        pulseAnimation.setRepeatMode(Animation.RESTART);
        this.showLikeButton = showLikes;
        this.host = host;
        // MessageHandler carries this over from the adapter it replaces, so a scroll owed to the
        // old list is kept.
        this.scrollPending = scrollPending;
    }

    /**
     * Create the like listener
     * @return the view onclick listener
     */
    private View.OnClickListener createLikeListener(DiscussionMessage item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays disabled until the request callback re-enables it (and, for
                // unlikes, also a 750 ms timer), so taps made during the request are ignored.
                v.setEnabled(false);

                // run a transaction for the like button
                if (item.isLiked() == false) {

                    // Recording the id first lets bind draw the liked look before the server
                    // answers; invalidate requests a redraw and needs setRecyclerView to have run.
                    pendingLikes.add(item.getId());
                    recyclerView.invalidate();

                    MeetingClient.getInstance().likePost(item.getId(), new ConnectionCallback() {
                        @Override
                        public void onResult(ConnectionResult connectionResult) {
                            v.setEnabled(true);
                            // Only a failure carrying a LikeRequest.Failure clears the pending id,
                            // using the post id from that payload; after a success the id stays
                            // until removePendingItem sees the updated message.
                            if (connectionResult instanceof FailureResult) {
                                ErrorPayload failure = ((FailureResult) connectionResult).getPayload();
                                if (failure instanceof LikeRequest.Failure) {
                                    LikeRequest.Failure failurePayload = (LikeRequest.Failure) failure;
                                    clearPendingState(failurePayload.getPostId());
                                }
                                Log.d(TAG, "Like post failed");
                            }
                        }
                    });
                } else {

                    pendingUnlikes.add(item.getId());
                    recyclerView.invalidate();

                    MeetingClient.getInstance().unlikePost(item.getId(), new ConnectionCallback() {
                        @Override
                        public void onResult(ConnectionResult connectionResult) {
                            v.setEnabled(true);
                            if (connectionResult instanceof FailureResult) {
                                ErrorPayload failure = ((FailureResult) connectionResult).getPayload();
                                if (failure instanceof UnlikeRequest.Failure) {
                                    UnlikeRequest.Failure failurePayload = (UnlikeRequest.Failure) failure;
                                    clearPendingState(failurePayload.getPostId());
                                }
                                Log.d(TAG, "Unlike post failed");
                            }
                        }
                    });


                    // The button is re-enabled after 750 ms no matter what the callback does; new
                    // Handler() uses the looper of the clicking thread, which is the main thread
                    // for view clicks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (v != null) {
                                    v.setEnabled(true);
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "View already gone, ignoring enable");
                            }

                        }
                    }, 750);

                }
            }
        };
    }

    /**
     * Get the item count
     *
     * @return the number of items
     */
    @Override
    public int getItemCount() {
        // Counts ChannelAdapter's items list; bind uses this count to find the last row.
        return items.size();
    }

    /**
     * from ChannelAdapter
     * @param viewHolder the view holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(ChannelAdapter.ItemHolder viewHolder, int position) {
        // Passing the position lets bind tell whether this row is the last one, which carries the
        // loader.
        viewHolder.bind(getItem(position), position);
    }

    /**
     * from ChannelAdapter
     * @param parent parent view
     * @param viewType view type
     * @return the generated view holder
     */
    @Override
    public ChannelAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.messageItem, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Clear the pending state for a given item
     * @param postId the post
     */
    public void clearPendingState(Integer postId) {
        // Removes the id from both sets, because the failed request may have been either kind,
        // then requests a redraw; recyclerView must already be set.
        pendingLikes.remove(postId);
        pendingUnlikes.remove(postId);
        recyclerView.invalidate();
    }

    /**
     * Remove any pending item
     * @param item The item
     */
    public void removePendingItem(DiscussionMessage item) {

        // scrollPending becomes true when the list cannot be seen: no recycler view yet, the view
        // not shown, or the list fragment reporting listVisible false. The host's list fragment
        // must be non-null when the view is shown.
        scrollPending = recyclerView==null || !recyclerView.isShown() || host.getMessageListFragment().listVisible==false;

        // An updated message that is liked confirms a pending like; otherwise it confirms a
        // pending unlike. The other set is left unchanged.
        if (item.isLiked()) {
            pendingLikes.remove(item.getId());
        } else if (!item.isLiked()) {
            pendingUnlikes.remove(item.getId());
        }
    }

    public void setLoadingMore(boolean loadingMore){
        this.loadingMore = loadingMore;
        // bind reads loadingMore in the author block, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setReadOnly(boolean readOnly){
        this.readOnly = readOnly;
        // bind reads readOnly when deciding author visibility, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setShowLoader(boolean showLoader){
        // Unlike the other setters, this does not notify, so the indicator changes only at the
        // next bind.
        this.showLoader = showLoader;
    }


    /**
     * Snapshot written by onBeforeChange and read by onAfterChange to reposition the list across a
     * data change.
     */
    int previousItemCount;
    int firstVisiblePosition;
    int firstItemTop;
    DiscussionMessage firstItem;
    DiscussionMessage lastItem;


    @Override
    public void onItemsAdded() {

        // A non-empty list asks the host to scroll to the latest message; an empty list only
        // clears an owed scroll.
        if (size() > 0) {

            host.scrollToLatest();
        } else if (scrollPending){
            scrollPending =false;
        }

    }

    @Override
    public void onBeforeChange() {
        // With no recycler view the old snapshot is kept; onAfterChange also does nothing in that
        // case.
        if (recyclerView==null){
            return;
        }
        previousItemCount = size();
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully visible, and onAfterChange treats that like being at the top. The cast assumes
        // a LinearLayoutManager.
        firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        View startView = recyclerView.getLayoutManager().getChildAt(0);
        // Pixel top of the first attached child, or 0 when none is attached; used as the offset
        // when the position is restored.
        firstItemTop = (startView == null) ? 0 : startView.getTop();
        if (size()!=0) {
            firstItem = getItem(0);
            lastItem = getItem(size() - 1);
        } else {
            firstItem = null;
            lastItem = null;
        }

    }

    /**
     * Method to over-ride the count change
     */
    @Override
    public void onAfterChange() {

            // Needs a snapshot taken from a non-empty list and a list that is non-empty now.
            if (recyclerView!=null && size()!=0 && firstItem!=null && lastItem!=null) {

                DiscussionMessage newFirstItem = getItem(0);
                DiscussionMessage newLastItem = getItem(size() - 1);

                // items is the change in count. Example: 20 rows before and 25 after, first fully
                // visible row 3, same last item id: items is 5, index is 3 + 5 - 1 = 7, and the
                // list jumps to row 7 at offset firstItemTop.
                int items = size() - previousItemCount;
                int iPage = firstItemTop;

                int index = firstVisiblePosition + items - 1;

                // Ids are compared as int values, because == on two Integer objects compares
                // references. The jump happens when rows were removed, or when rows were added
                // while the last item stayed the same and the first fully visible row was at least
                // 1.
                if (items < 0 || (items > 0 && ((lastItem.getId().intValue() == newLastItem.getId().intValue()) && firstVisiblePosition >= 1))) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, iPage);
                }

                // At the top (0) or with no fully visible row (-1), the list goes to row 0:
                // smoothly when a different first item appeared, at once otherwise.
                if (firstVisiblePosition < 1) {

                    if (firstItem.getId().intValue() != newFirstItem.getId().intValue()) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView){
        // An owed scroll is requested from the host before the view is stored.
        if (scrollPending) {
            host.scrollToLatest();
        }
        this.recyclerView = recyclerView;

    }
}
