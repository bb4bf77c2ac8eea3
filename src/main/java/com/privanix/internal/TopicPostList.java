package com.privanix.internal;

import java.util.List;

/**
 * The post list of one topic under the names the discussion presenter calls; the adapter that
 * shows the list is attached as its pending post.
 */
public class TopicPostList extends PostList {

    public TopicPostList(ManagerContext dataSink, DeviceDiscussionPresenter presenter, Integer topicId) {
        super(dataSink, presenter, topicId);
    }

    public void refresh() {
        reset();
    }

    /**
     * unbind and clearPending do the same thing: both detach the adapter.
     */
    public void unbind() {
        detachAdapter();
    }

    public Integer getCursor() {
        // The cursor is the oldest loaded post id.
        return getOldestId();
    }

    public void addPosts(List<ListedPost> posts, boolean replaceAll, String sortKey) {
        setPosts(posts, replaceAll, sortKey);
    }

    public void replaceAuthorName(String previousId, String newName) {
        renameSender(previousId, newName);
    }

    public ListedPost updateLikeCount(Integer postId, Integer likes) {
        // Returns the post that updateLikesCount reports.
        return updateLikesCount(postId, likes);
    }

    public List<ListedPost> applyLikes(List<DeviceDiscussionMessageLike> likes) {
        return applyLikeUpdates(likes);
    }

    /** The topic was joined again with its posts kept: the adapter redraws them. */
    public void onReconnected() {
        notifyAdapter();
    }

    public void notifyPostsChanged(List<ListedPost> posts) {
        // posts is ignored; the whole adapter is notified.
        notifyAdapter();
    }

    /**
     * The pending post is the adapter that shows this list.
     */
    public void addPending(SortableListAdapter adapter) {
        attachAdapter(adapter);
    }

    public void clearPending() {
        detachAdapter();
    }
}
