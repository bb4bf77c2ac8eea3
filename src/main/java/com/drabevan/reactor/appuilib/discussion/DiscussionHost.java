/*
 * Callbacks that the activity hosting the discussion screen provides to its compose fragments and
 * message list: compose visibility, sending, access, permissions and list actions.
 */
package com.drabevan.reactor.appuilib.discussion;

public interface DiscussionHost {
    void showCompose();
    void hideCompose();
    void setComposeState(boolean visible, boolean replyMode);
    void setPlaceholder(String text);
    /**
     * Called by both composers: the dialog composer always passes replyMode false, and the inline
     * bar passes its own replyMode field.
     */
    void sendMessage(String text, boolean replyMode);
    void closeCompose();
    void clearCompose();
    boolean isComposeVisible();
    ComposeDialogFragment getComposeDialog();
    MessageListFragment getMessageListFragment();
    void onAccessGranted();
    void onAccessDenied();
    void updatePermissions(boolean deletable, boolean editable);
    boolean isLikesEnabled();
    SendingDialog getSendingDialog();
    void scrollToLatest();
    void onSortModeSelected(String sortOrder);
    void onRefreshRequested();
}
