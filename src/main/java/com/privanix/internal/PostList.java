/*
 * Keeps the posts of one discussion topic and merges incoming batches, like changes and sender
 * renames into them by post id, keeping the list sorted by likes or by id. Every merge goes
 * through replacePosts. It rebuilds the posts it places with this device's liked state from
 * likedIds, records a PostsUpdatedEvent with the data sink and notifies the attached adapter.
 * oldestId tracks the lowest non-deleted id loaded. reset records a
 * DiscussionTopicLoadMoreMessages for the topic before emptying the list. The adapter is optional,
 * and every notification checks it for null.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class PostList extends ArrayList<ListedPost> {
    private ManagerContext dataSink = null;
    private DeviceDiscussionPresenter itemFormatter = null;
    private SortableListAdapter adapter = null;
    private Integer oldestId = null;
    private List<Integer> likedIds = new ArrayList<Integer>();
    private Integer topicId;
    private String sortKey;

    public PostList(ManagerContext dataSink, DeviceDiscussionPresenter itemFormatter, Integer topicId) {
        this.dataSink = dataSink;
        this.itemFormatter = itemFormatter;
        this.topicId = topicId;
    }

    /**
     * Returns null for an empty list or for one holding only deleted posts. Deleted posts are
     * skipped, so they never set oldestId.
     */
    private Integer findLowestId(List<ListedPost> posts) {
        Integer lowestId = null;
        for (ListedPost post : posts) {
            if (post.isDeleted())
                continue;

            if (lowestId == null || lowestId > post.getId()) {
                lowestId = post.getId();
            }
        }

        return lowestId;
    }

    public void detachAdapter() {
        adapter = null;
    }

    public void clearLikedIds() {
        likedIds.clear();
    }

    public void reset() {
        // The message is recorded before the list is cleared. Because oldestId returns to null,
        // the next setPosts takes its first-load branch.
        DiscussionTopicLoadMoreMessages moreMsg = new DiscussionTopicLoadMoreMessages(topicId);
        dataSink.recordUpdate(moreMsg);

        clear();
        oldestId = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Integer getOldestId() {
        return oldestId;
    }

    public SortableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns only those listed posts whose liked state changed, with like counts left as they
     * were. A like that is already recorded, or an unlike of an id that is not recorded, is
     * skipped, so repeated events change nothing. likedIds is updated even for posts not in the
     * list, so they show the right state once withLiked rebuilds them.
     */
    public List<ListedPost> applyLikeUpdates(List<DeviceDiscussionMessageLike> likes) {
        List<ListedPost> updates = new ArrayList<ListedPost>();
        for (DeviceDiscussionMessageLike like : likes) {
            int index = indexOfId(like.messageId);
            ListedPost post = null;
            if (index >= 0) {
                post = get(index);
            }

            if (like.liked) {
                if (likedIds.contains(like.messageId)) {
                    continue;
                }

                likedIds.add(like.messageId);
                if (post != null) {
                    post = new ListedPost(
                            post.getId(),
                            post.getTopicId(),
                            post.getUserId(),
                            post.getSentTime(),
                            post.getText(),
                            post.getSenderName(),
                            post.isAnonymous(),
                            post.isFromAdmin(),
                            post.isDeleted(),
                            true,
                            post.getLikesCount());
                    updates.add(post);
                }
            } else {
                if (!likedIds.contains(like.messageId)) {
                    continue;
                }

                // The cast to Object makes remove delete the matching id rather than the element
                // at that index.
                likedIds.remove((Object) like.messageId);
                if (post != null) {
                    post = new ListedPost(
                            post.getId(),
                            post.getTopicId(),
                            post.getUserId(),
                            post.getSentTime(),
                            post.getText(),
                            post.getSenderName(),
                            post.isAnonymous(),
                            post.isFromAdmin(),
                            post.isDeleted(),
                            false,
                            post.getLikesCount());
                    updates.add(post);
                }
            }
        }

        // An empty batch returns at once. Otherwise withLiked runs again and yields the same flag,
        // since likedIds was already changed above.
        replacePosts(updates);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return updates;
    }

    public void setPosts(List<ListedPost> posts, boolean replaceAll, String sortKey) {
        // sortKey is stored before merging, so the new order applies to this merge.
        this.sortKey = sortKey;
        if (oldestId != null) {
            // This is the room left under a cap of 100 posts: 10 with a size of 90, and 0 with
            // 120.
            int available = Math.max(100 - size(), 0);
            if (available > 0) {
                // Any room forces replaceAll, so every incoming post passes the filter below and
                // may lower oldestId.
                replaceAll = true;
            }

            ArrayList<ListedPost> loadPending = new ArrayList<ListedPost>();
            for (ListedPost post : posts) {
                // With no room and replaceAll false, only deletions and posts at or above oldestId
                // are kept. With oldestId 50, id 60 and a deleted 30 pass, but 40 does not.
                if (post.isDeleted()
                        || replaceAll
                        || post.getId() >= oldestId
                        || available > 0) {
                    if (available > 0) {
                        available--;
                    }

                    loadPending.add(post);
                }
            }
            // oldestId only moves down, when replaceAll is set and an older non-deleted post was
            // loaded.
            if (replaceAll) {
                Integer loadedOldest = findLowestId(loadPending);
                if (loadedOldest != null && loadedOldest < oldestId) {
                    oldestId = loadedOldest;
                }
            }
            replacePosts(loadPending);
        } else {
            // On the first load, oldestId becomes the lowest non-deleted id of the batch, or stays
            // null if there is none, and the whole batch is merged.
            oldestId = findLowestId(posts);
            replacePosts(posts);
        }
    }

    /**
     * A linear scan that compares ids with equals, so boxed ids outside the Integer cache still
     * match; returns -1 when the id is absent.
     */
    public int indexOfId(Integer id) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void attachAdapter(SortableListAdapter mAdapter) {
        // The formatter becomes the adapter's data listener and this list its entries before the
        // adapter is kept for later notifications.
        mAdapter.setDataListener(itemFormatter);
        mAdapter.setEntries(this);
        adapter = mAdapter;
    }

    /**
     * Always returns a new post whose liked flag comes from likedIds, overriding the flag the
     * incoming post carried.
     */
    ListedPost withLiked(ListedPost post) {
        boolean liked = likedIds.contains(post.getId());
        return new ListedPost(
                post.getId(),
                post.getTopicId(),
                post.getUserId(),
                post.getSentTime(),
                post.getText(),
                post.getSenderName(),
                post.isAnonymous(),
                post.isFromAdmin(),
                post.isDeleted(),
                liked,
                post.getLikesCount());
    }

    /**
     * Sorts the given list in place and returns that same list. Posts with id 3 and 5 likes, id 7
     * and 5 likes, and id 9 and 2 likes end up ordered 7, 3, 9.
     */
    List<ListedPost> sortByLikes(List<ListedPost> posts) {
        // Most likes first; if the number of likes is equal, the higher id comes first
        Collections.sort(posts, new Comparator<ListedPost>() {
            @Override
            public int compare(ListedPost lhs, ListedPost rhs) {
                if (Objects.equals(lhs.getLikesCount(), rhs.getLikesCount())) {
                    if (lhs.getId().equals(rhs.getId()))
                        return 0;
                    else if (lhs.getId() > rhs.getId())
                        return -1;
                    else return 1;
                } else if (lhs.getLikesCount() > rhs.getLikesCount())
                    return -1;
                else return 1;

            }
        });

        return posts;
    }

    List<ListedPost> sortByTime(List<ListedPost> posts) {
        // Higher ids first
        Collections.sort(posts, new Comparator<ListedPost>() {
            @Override
            public int compare(ListedPost lhs, ListedPost rhs) {
                // Comparing intValue avoids comparing Integer references, which would fail for
                // equal ids outside the cached range.
                if (lhs.getId().intValue() == rhs.getId().intValue())
                    return 0;
                else if (lhs.getId() > rhs.getId())
                    return -1;
                else return 1;
            }
        });

        return posts;
    }

    /**
     * Replaces the post in place without going through replacePosts, so no event is recorded, the
     * list is not resorted and the adapter is not notified. The liked flag is kept, and the method
     * returns null when the id is absent.
     */
    public ListedPost updateLikesCount(Integer postId, Integer likes) {
        int index = indexOfId(postId);
        if (index >= 0) {
            ListedPost post = get(index);
            ListedPost updated = new ListedPost(
                    post.getId(),
                    post.getTopicId(),
                    post.getUserId(),
                    post.getSentTime(),
                    post.getText(),
                    post.getSenderName(),
                    post.isAnonymous(),
                    post.isFromAdmin(),
                    post.isDeleted(),
                    post.isLiked(),
                    likes);
            set(index, updated);
            return updated;
        }

        return null;
    }

    void replacePosts(List<ListedPost> updates) {
        // An empty batch returns before any event is recorded or any notification is sent.
        if (updates.size() == 0) {
            return;
        }

        // A shallow snapshot taken before the merge. It is compared at the end to decide whether
        // observers are registered again.
        ArrayList<ListedPost> oldData = (ArrayList<ListedPost>) clone();
        if (adapter != null) {
            // Observers stay unregistered while the list is changed and resorted. They are
            // registered again only when the contents differ from the snapshot.
            adapter.unregisterObservers();
        }

        for (ListedPost replacement : updates) {
            int at = indexOfId(replacement.getId());
            // A non-deleted post replaces the entry with the same id or is appended. A deleted
            // post removes that entry, and a deleted post not in the list is ignored.
            if (!replacement.isDeleted()) {
                replacement = withLiked(replacement);
                if (at >= 0) {
                    set(at, replacement);
                } else {
                    add(replacement);
                }
            } else if (at >= 0) {
                remove(at);
            }
        }

        // If of "likes" type, sort by likes
        // Otherwise, sort by id
        if ("likes".equals(sortKey)) {
            sortByLikes(this);
        } else {
            sortByTime(this);
        }

        // The event carries the batch as passed in, not the liked-adjusted copies placed in the
        // list.
        PostsUpdatedEvent postsUpdate = new PostsUpdatedEvent(updates);
        dataSink.recordUpdate(postsUpdate);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            adapter.onSelectionCleared();
        }

        if (!oldData.equals(this) && adapter != null) {
            adapter.registerObservers();
        }
    }

    public void renameSender(String previousId, String newName) {
        List<ListedPost> updates = new ArrayList<ListedPost>();
        for (ListedPost post : this) {
            // Anonymous posts keep their shown name. Only posts whose user id equals previousId
            // get newName, and the merge resorts the list and records an event.
            if (post.isAnonymous() || !previousId.equals(post.getUserId()))
                continue;

            ListedPost replacement = new ListedPost(
                    post.getId(),
                    post.getTopicId(),
                    post.getUserId(),
                    post.getSentTime(),
                    post.getText(),
                    newName,
                    post.isAnonymous(),
                    post.isFromAdmin(),
                    post.isDeleted(),
                    post.isLiked(),
                    post.getLikesCount());
            updates.add(replacement);
        }

        if (updates.size() > 0) {
            replacePosts(updates);
        }
    }
}
