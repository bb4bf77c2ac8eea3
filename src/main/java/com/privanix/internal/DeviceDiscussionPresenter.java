/*
 * Keeps the client-side state of discussion topics and their posts, turning user actions into
 * requests and incoming session messages into list updates and posted events. messagesById holds
 * known topics by topic id, and selectedIds holds the ids of joined topics. topicsById holds one
 * TopicPostList per topic, created on first use by getOrCreateTopic. Each public action (sort
 * order, like, load, send) posts a Started event; an unknown topic or post fails at once with a
 * Failure event and callback, and otherwise a request is sent whose callback posts Success or
 * Failure. onMessage and onEvent route server messages and session events to the apply and sync
 * helpers.
 */
package com.privanix.internal;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceDiscussionPresenter extends BaseManager {

    static {
        // Runs once when the class is initialised; each call pairs a message name with the class
        // registered for it.
        MessageRegistry.register("DeviceDiscussionMessage", DiscussionMessage.class);
        MessageRegistry.register("DeviceDiscussionMessageList", DiscussionMessageList.class);
        MessageRegistry.register("DeviceDeletedDiscussionMessage", DeletedMessageEntry.class);
        MessageRegistry.register("DeviceDeletedDiscussionMessageList", DeletedDiscussionMessages.class);
        MessageRegistry.register("DeviceDiscussionTopic", DiscussionTopicMessage.class);
        MessageRegistry.register("DeviceDiscussionTopicList", DeviceDiscussionTopicListMessage.class);
        MessageRegistry.register("DeviceDiscussionMessageLike", DeviceDiscussionMessageLike.class);
        MessageRegistry.register("DeviceDiscussionMessageLikeList", DeviceDiscussionLikeList.class);
        MessageRegistry.register("DeviceDiscussionMessageLikeCount", DiscussionMessageLikeCount.class);
        MessageRegistry.register("DeviceDiscussionMessageLikeCountList", DeviceDiscussionMessageLikeCountList.class);
        MessageRegistry.register("DeviceDiscussionTopicStatus", DeviceDiscussionTopicStatus.class);
    }

    /**
     * This is the last order set through setSortOrder for any topic, and it is null until then. It
     * is passed to every addPosts call, so posts applied later follow it.
     */
    private String currentSortOrder;

    /**
     * A topic has an entry only after getOrCreateTopic; evictTopic and clearAllTopics unbind and
     * clear a list before dropping it.
     */
    private HashMap<Integer, TopicPostList> topicsById = new HashMap<>();
    /**
     * Keyed by topic id; diffSessionMessages replaces its entries one session at a time.
     */
    private Map<Integer, TopicModel> messagesById = new HashMap<>();
    /**
     * Holds the ids of joined topics. getMessage returns a topic only when its id is here and also
     * in messagesById.
     */
    private Set<Integer> selectedIds = new HashSet<>();

    // A map with topic IDs for keys and sortOrder strings for values. Used for the additional
    // scenario of resending sort order when the topic is reconnected.
    private Map<String, String> sortOrderByTopic = new HashMap<>();

    public DeviceDiscussionPresenter(ManagerContext managerContext) {
        super(managerContext);
    }

    /**
     * Refreshes only a list that already exists; a null topic or a topic without a list is
     * ignored, so no empty list is created.
     */
    private void refreshTopic(TopicModel message) {
        if (message == null) {
            return;
        }

        if (!topicsById.containsKey(message.getTopicId())) {
            return;
        }

        getOrCreateTopic(message.getTopicId()).refresh();
    }

    /**
     * Refreshes the loaded post list of each known topic in the session.
     */
    private void invalidateSession(Integer sessionId) {
        List<TopicModel> messages = getMessagesForSession(sessionId);

        for (TopicModel message : messages) {
            refreshTopic(message);
        }
    }

    /**
     * Deleted posts go through the same addPosts path as new posts, with isMyTopic false.
     */
    private void applyDeletedMessages(DeletedDiscussionMessages deletedMessages) {
        applyPosts(deletedMessages.getPosts(), false);
    }

    /**
     * Reconciles joined topics after a session event. On restore it rebuilds them locally;
     * otherwise it sends each topic's sort order again and joins or leaves the topic depending on
     * the reply.
     */
    private void syncPendingSelections(SessionEvent event) {
        Set<Integer> errors = new HashSet<>();


        // The restore path sends no request. Each joined topic is reselected without a refresh,
        // its list is re-applied, and the list is told it reconnected.
        if (event.isRestored()) {
            if (messagesById.size() > 0) {
                post(new TopicListChangedEvent(new ArrayList<>(messagesById.values())));
            }

            for (Integer messageId : selectedIds) {
                TopicModel message = getMessage(messageId);
                if (message != null) {
                    TopicPostList topic = getOrCreateTopic(message.getTopicId());
                    selectMessage(message, false);
                    // Feeds the list's own posts back through applyPosts, which routes them by the
                    // first post's topic id; an empty list is skipped.
                    applyPostList(topic);
                    topic.onReconnected();
                } else {
                    errors.add(messageId);
                }
            }

        } else {
            // On success the topic is reselected with a refresh and the returned messages are
            // handled; on error the topic is left.
            for (Integer messageId : selectedIds) {
                TopicModel message = getMessage(messageId);
                if (message != null) {
                    String sortOrder = sortOrderByTopic.get(message.getTopicId().toString());
                    if (sortOrder == null) {
                        // A topic that was never given a sort order uses normal.
                        sortOrder = "normal";
                    }
                    final TopicConfigRequest configMessage = new TopicConfigRequest(getProject().getId(), message.getSessionId(), message.getTopicId(), sortOrder);
                    sendRequest(configMessage, true, UploadResponse.class, new ResponseCallback<UploadResponse>() {
                        @Override
                        public void onError(ApiError error) {
                            deselectMessage(message);
                        }

                        @Override
                        public void onSuccess(UploadResponse response) {
                            selectMessage(message, true);
                            handleMessages(response.successMessages);
                        }
                    }, getRequestSettings().forTopicConfig());
                } else {
                    errors.add(messageId);
                }
            }
        }

        // Unknown ids are removed only here, because both loops iterate selectedIds and removing
        // during a for-each would throw ConcurrentModificationException.
        if (errors.size() > 0) {
            selectedIds.removeAll(errors);
        }

    }

    /**
     * Leaves each joined topic whose session is missing from the latest session list. Topics are
     * collected first and deselected afterwards, because deselectMessage removes from selectedIds,
     * which the first loop iterates.
     */
    private void removeEndedSessions(List<SessionItem> sessionList) {
        Set<Integer> existingSessionIds = new HashSet<>();

        for (SessionItem session : sessionList) {
            existingSessionIds.add(session.getId());
        }

        Set<TopicModel> removedMessages = new HashSet<>();

        for (Integer messageId : selectedIds) {
            TopicModel message = getMessage(messageId);
            if (message != null) {
                if (!existingSessionIds.contains(message.getSessionId())) {
                    removedMessages.add(message);
                }
            }
        }

        for (TopicModel message : removedMessages) {
            deselectMessage(message);
        }
    }

    /**
     * Scans all known topics. It compares int values because == on Integer tests identity, which
     * fails outside the small cached range.
     */
    private List<TopicModel> getMessagesForSession(Integer sessionId) {
        List<TopicModel> messages = new ArrayList<>();

        for (TopicModel message : messagesById.values()) {
            if (message.getSessionId().intValue() == sessionId.intValue()){
                messages.add(message);
            }
        }

        return messages;
    }

    /**
     * Creates a topic's list lazily with context and this presenter; later lookups return the same
     * instance until the list is evicted.
     */
    private TopicPostList getOrCreateTopic(Integer topicId) {
        if (!topicsById.containsKey(topicId)) {
            topicsById.put(topicId, new TopicPostList(context, this, topicId));
        }
        return topicsById.get(topicId);
    }

    /**
     * Scans every loaded list in turn by index and returns the first post with the id, or null.
     */
    private ListedPost findPostById(Integer messageId) {
        for (TopicPostList topic: topicsById.values()) {
            ArrayList items = topic;
            for (int i = 0; i < items.size(); i++) {
                if (topic.get(i).getId().equals(messageId)) {
                    return topic.get(i);
                }
            }
        }
        return null;
    }

    /**
     * This is one order shared by all topics, not a per-topic value; it is null before the first
     * setSortOrder.
     */
    public String getSortOrder() {
        return currentSortOrder;
    }

    /**
     * Stores the order before checking that the topic exists, so even an unknown topic changes
     * currentSortOrder and sortOrderByTopic. For a known topic the reply's messages are handled
     * before the callback hears of success.
     */
    private void applySortOrder(Integer topicId, String sortOrder, ConnectionCallback callback) {
        currentSortOrder = sortOrder;
        sortOrderByTopic.put(topicId.toString(), sortOrder);

        post(new TopicJoinEvent.Started(topicId));

        // For an unknown topic the Failure carries a null topic and no request is sent.
        TopicModel message = messagesById.get(topicId);
        if (message == null) {
            TopicJoinEvent.Failure failure = new TopicJoinEvent.Failure(new TopicNotFoundError(), topicId, message);
            post(failure);
            notifyFailure(callback, failure);
        } else {
            TopicConfigRequest configMessage = new TopicConfigRequest(getProject().getId(), message.getSessionId(), message.getTopicId(), sortOrder);
            sendRequest(configMessage, true, UploadResponse.class, new ResponseCallback<UploadResponse>(){
                @Override
                public void onSuccess(UploadResponse response) {
                    handleMessages(response.successMessages);
                    notifySuccess(callback);
                }

                @Override
                public void onError(ApiError error) {
                    TopicJoinEvent.Failure failure = new TopicJoinEvent.Failure(error, topicId, message);
                    post(failure);
                    notifyFailure(callback, failure);
                }
            }, getRequestSettings().forTopicConfig());
        }
    }

    /**
     * Shared by like and unlike. Started is posted before the lookup, so a missing post, or a post
     * with no topic id, gets Started followed by Failure. On success the post is looked up again
     * after handleMessages, so the Success event carries the post as it stands then, or null if it
     * is no longer loaded.
     */
    private void applyLikeState(Integer messageId, boolean like, ConnectionCallback callback) {
        ListedPost post = findPostById(messageId);
        if (like) {
            post(new LikeEvent.Started(messageId));
        } else {
            post(new UnlikeEvent.Started(messageId));
        }
        if (post == null || post.getTopicId() == null) {
            FailureEvent failure = like ? new LikeEvent.Failure(new TopicNotFoundError(),  messageId, post) : new UnlikeEvent.Failure(new TopicNotFoundError(), messageId, post);
            post(failure);
            notifyFailure(callback,failure);
        } else {
            DiscussionMessageLikeAction likeMessage = new DiscussionMessageLikeAction(post.getId(), post.getTopicId(), like);
            sendRequest(likeMessage, true, UploadResponse.class, new ResponseCallback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse response) {
                    handleMessages(response.successMessages);
                    if (like) {
                        post(new LikeEvent.Success(findPostById(messageId)));
                    } else {
                        post(new UnlikeEvent.Success(findPostById(messageId)));
                    }
                    notifySuccess(callback);
                }

                @Override
                public void onError(ApiError error) {
                    FailureEvent failure = like ? new LikeEvent.Failure(error, messageId, post) : new UnlikeEvent.Failure(error, messageId, post);
                    post(failure);
                    notifyFailure(callback,failure);
                }
            }, getRequestSettings().forLike());
        }

    }

    public void setSortOrder(Integer topicId, String sortOrder, ConnectionCallback callback) {
        applySortOrder(topicId, sortOrder, callback);
    }

    public void likeMessage(Integer messageId, ConnectionCallback callback) {
        applyLikeState(messageId, true, callback);
    }

    public void unlikeMessage(Integer messageId, ConnectionCallback callback) {
        applyLikeState(messageId, false, callback);
    }

    public void loadMessages(Integer sessionId, ConnectionCallback callback) {
        post(new LoadMessagesEvent.Started(sessionId));

        TopicModel message = messagesById.get(sessionId);
        if (message == null) {
            LoadMessagesEvent.Failure failure = new LoadMessagesEvent.Failure(new TopicNotFoundError(), sessionId, message);
            post(failure);
            notifyFailure(callback, failure);
        } else {
            TopicPostList topic = getOrCreateTopic(sessionId);
            // Sends the list's current cursor with a count of 10.
            DeviceDiscussionMessagesRequest topIdRequest = new DeviceDiscussionMessagesRequest(sessionId, topic.getCursor(), 10);
            sendRequest(topIdRequest, true, UploadResponse.class, new ResponseCallback<UploadResponse>(){
                @Override
                public void onSuccess(UploadResponse responseBundle) {
                    // A DiscussionMessageList reply goes straight into this list with isMyTopic
                    // true; any other message goes through handleMessage.
                    for (SessionMessage response : responseBundle.successMessages) {
                        if (response instanceof DiscussionMessageList) {
                            topic.addPosts(((DiscussionMessageList) response).getPosts(), true, currentSortOrder);
                        } else {
                            handleMessage(response, true);
                        }
                    }

                    post(new LoadMessagesEvent.Success(message));

                    notifySuccess(callback);
                }

                @Override
                public void onError(ApiError error) {
                    LoadMessagesEvent.Failure failure = new LoadMessagesEvent.Failure(error, sessionId, message);
                    post(failure);
                    notifyFailure(callback, failure);
                }
            }, getRequestSettings().forLoadMessages());

        }
    }

    /**
     * Picks how a post may be sent from the flags set by queryPermissions. An unrestricted user
     * always sends with a profile. Otherwise the project and user anonymity flags must match: both
     * anonymous gives SEND_AS_ANONYMOUS and neither gives SEND_WITH_PROFILE. For example, a
     * non-anonymous user in an anonymous project gets PROJECT_TYPE_DOES_NOT_ALLOW_PROFILES.
     */
    private SendMode resolveSendMode() {
        SendPermissions capabilities = new SendPermissions();
        queryPermissions(capabilities);

        if (capabilities.isUnrestricted() || capabilities.isProjectAnonymous() == capabilities.isUserAnonymous()) {
            if (capabilities.isUnrestricted() || !capabilities.isUserAnonymous()) {
                return SendMode.SEND_WITH_PROFILE;
            } else {
                return SendMode.SEND_AS_ANONYMOUS;
            }
        }

        return capabilities.isUserAnonymous() ? SendMode.PROJECT_TYPE_DOES_NOT_ALLOW_ANONYMOUS : SendMode.PROJECT_TYPE_DOES_NOT_ALLOW_PROFILES;
    }

    /**
     * Works only for a topic that is both joined and known, since getMessage checks both. A
     * successful send posts its event without touching the local post lists.
     */
    public void sendMessage(Integer topicId, String message, Boolean hidden, ConnectionCallback callback) {
        post(new SendMessageEvent.Started(topicId));

        TopicModel dbMessage = getMessage(topicId);
        if (dbMessage == null) {
            SendMessageEvent.Failure failure = new SendMessageEvent.Failure(new TopicNotFoundError(), topicId, dbMessage);
            post(failure);
            notifyFailure(callback, failure);
        } else {
            final TopicModel finalDbMessage = dbMessage;


            SendMode sendMode = resolveSendMode();
            if (sendMode == SendMode.SEND_AS_ANONYMOUS || sendMode == SendMode.SEND_WITH_PROFILE) {
                // With SEND_WITH_PROFILE and hidden true the post still goes anonymously; with
                // SEND_AS_ANONYMOUS it is anonymous whatever hidden is.
                boolean sendAnonymous = sendMode == SendMode.SEND_AS_ANONYMOUS || hidden;
                DiscussionMessagePostAction sendMessage = new DiscussionMessagePostAction(topicId, message, sendAnonymous, hidden);
                sendRequest(sendMessage, true, UploadResponse.class, new ResponseCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse response) {
                        SendMessageEvent.Success success = new SendMessageEvent.Success(finalDbMessage);
                        post(success);
                        notifySuccess(callback);
                    }

                    @Override
                    public void onError(ApiError error) {
                        SendMessageEvent.Failure failure = new SendMessageEvent.Failure(error, topicId, finalDbMessage);
                        post(failure);
                        notifyFailure(callback, failure);
                    }

                }, getRequestSettings().forSendMessage());
            } else {


                // When the permissions do not match, the call fails locally without a request, and
                // the error names what the project forbids.
                SendMessageEvent.Failure failure;
                if (sendMode == SendMode.PROJECT_TYPE_DOES_NOT_ALLOW_ANONYMOUS) {
                    failure = new SendMessageEvent.Failure(new AnonymousNotAllowedError(), topicId, dbMessage);
                }
                else {
                    failure = new SendMessageEvent.Failure(new ProfileNotAllowedError(), topicId, dbMessage);
                }
                post(failure);
                notifyFailure(callback, failure);
            }
        }
    }

    /**
     * Creates the topic's list if needed, queues the post in it, and only then marks the post
     * queued.
     */
    public void addPendingPost(SortableListAdapter pendingPost) {
        getOrCreateTopic(pendingPost.getTopicId()).addPending(pendingPost);
        pendingPost.markQueued();
    }

    /**
     * Calls clearPending on the topic's list without passing the post. A null post, or a topic
     * without a list, does nothing, so no list is created.
     */
    public void removePendingPost(SortableListAdapter pendingPost) {
        if (pendingPost != null) {
            if (topicsById.containsKey(pendingPost.getTopicId())) {
                getOrCreateTopic(pendingPost.getTopicId()).clearPending();
            }
        }
    }

    /**
     * Routes manager events: a session change resyncs joins, a session's topic update rebuilds its
     * topic set, invalidation refreshes lists, and a rename updates author names in loaded posts.
     */
    @Override
    public void onEvent(ManagerEvent message) {
        if (message instanceof  SessionEvent) {
            syncPendingSelections((SessionEvent) message);
        } else if (message instanceof SessionTopicsEvent) {
            // Passes the session's current topics as the new set, so nothing is removed and only
            // TopicListChangedEvent is posted again.
            List<TopicModel> sessionMessageList = getMessagesForSession(((SessionTopicsEvent) message).getSessionId());
            replaceSessionMessages(((SessionTopicsEvent) message).getSessionId(), sessionMessageList);
        } else if (message instanceof SessionInvalidatedEvent) {
            invalidateSession(((SessionInvalidatedEvent) message).getSessionId());
        } else if (message instanceof AuthorRenamedEvent) {
            AuthorRenamedEvent replace = (AuthorRenamedEvent) message;
            replaceAuthorName(replace.getOldName(), replace.getNewName());
        }
    }

    /**
     * Tears down a topic's list in order (pending cleared, unbound, posts cleared), then drops it
     * so that a later getOrCreateTopic starts fresh. A topic without a list is ignored.
     */
    private void evictTopic(TopicModel diff) {
        if (diff == null) {
            return;
        }
        if (!topicsById.containsKey(diff.getTopicId())) {
            return;
        }
        TopicPostList topic = getOrCreateTopic(diff.getTopicId());
        topic.clearPending();
        topic.unbind();
        topic.clear();
        topicsById.remove(diff.getTopicId());
    }

    /**
     * Applies the same teardown to every list, and empties the map only after the loop so that it
     * is not changed while being iterated.
     */
    private void clearAllTopics() {
        for (TopicPostList topic : topicsById.values()) {
            topic.clearPending();
            topic.unbind();
            topic.clear();
        }
        topicsById.clear();
    }

    /**
     * sortOrderByTopic and currentSortOrder are kept across a reset.
     */
    @Override
    public void onReset() {
        clearAllTopics();
        messagesById.clear();
        selectedIds.clear();
    }

    /**
     * Replaces a session's topics with the incoming ones and returns those that disappeared. Each
     * incoming topic overwrites its id's entry and takes the previous entry off the old list;
     * whatever is left is removed from messagesById. Example: old {1, 2, 3} and incoming {2, 4}
     * overwrite 2, add 4, and remove and return 1 and 3.
     */
    private List<TopicModel> diffSessionMessages(Integer sessionId, List<TopicModel> incomingMessages) {
        List<TopicModel> oldMessages = new ArrayList<>(getMessagesForSession(sessionId));

        for (TopicModel newMessage : incomingMessages) {
            oldMessages.remove(messagesById.get(newMessage.getTopicId()));
            messagesById.put(newMessage.getTopicId(), newMessage);
        }

        for (TopicModel oldMessage : oldMessages) {
            messagesById.remove(oldMessage.getTopicId());
        }

        return  oldMessages;
    }


    private void replaceAuthorName(String oldName, String newName) {
        for (TopicPostList messageList : topicsById.values()) {
            messageList.replaceAuthorName(oldName, newName);
        }
    }

    private void replaceSessionMessages(Integer sessionId, List<TopicModel> newMessages) {
        List<TopicModel> oldMessages = diffSessionMessages(sessionId, newMessages);

        for (TopicModel oldMessage : oldMessages) {
            if (selectedIds.contains(oldMessage.getTopicId())) {
                deselectMessage(oldMessage);
            }
            // A joined topic was already evicted by deselectMessage, so this call returns early
            // for it; it acts on topics that had a list without being joined.
            evictTopic(oldMessage);
            post(new TopicRemovedEvent(oldMessage));
        }

        post(new TopicListChangedEvent(new ArrayList<>(messagesById.values())));
    }

    private void applyPostList(List<ListedPost> postList) {
        applyPosts(postList, false);
    }

    /**
     * Every post in the batch goes to the list of the first post's topic; an empty batch creates
     * no list.
     */
    private void applyPosts(List<ListedPost> postList, boolean isMyTopic) {
        if (postList.size() > 0) {
            TopicPostList topic = getOrCreateTopic(postList.get(0).getTopicId());

            topic.addPosts(postList, isMyTopic, currentSortOrder);
        }
    }

    /**
     * These are the results of resolveSendMode: two ways to send and two refusals.
     */
    private enum SendMode {
        SEND_AS_ANONYMOUS,
        SEND_WITH_PROFILE,
        PROJECT_TYPE_DOES_NOT_ALLOW_ANONYMOUS,
        PROJECT_TYPE_DOES_NOT_ALLOW_PROFILES,
    }

    private void applyLikeCount(DiscussionMessageLikeCount likeCount) {
        // Updates the count in the topic's list, creating the list if absent, and then refreshes
        // the whole adapter when one is attached.
        ListedPost post = getOrCreateTopic(likeCount.topicId).updateLikeCount(likeCount.messageId, likeCount.likeCount);

        RecyclerView.Adapter adapter = getOrCreateTopic(likeCount.topicId).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // updateLikeCount returns null for a post not loaded here; then no loaded post changed.
        post(new PostsUpdatedEvent(post == null ? new ArrayList<ListedPost>() : Arrays.asList(post)));
    }

    /**
     * Applies a batch of counts to one topic and collects only the posts found in its list. It
     * then refreshes the adapter once and reports the changed posts both to the list and in a
     * single PostsUpdatedEvent.
     */
    private void applyLikeCounts(DeviceDiscussionMessageLikeCountList likeCounts) {
        TopicPostList topic = getOrCreateTopic(likeCounts.topicId);
        List<ListedPost> posts = new ArrayList<>();
        for (DiscussionMessageLikeCount like : likeCounts.likeCounts) {
            ListedPost post = topic.updateLikeCount(like.messageId, like.likeCount);
            if (post != null) {
                posts.add(post);
            }
        }

        if (topic.getAdapter() != null) {
            (topic.getAdapter()).notifyDataSetChanged();
        }
        topic.notifyPostsChanged(posts);
        post(new PostsUpdatedEvent(posts));
    }

    private void applyLikes(DeviceDiscussionLikeList likes) {
        List<ListedPost> posts = getOrCreateTopic(likes.topicId).applyLikes(likes.likes);
        post(new PostsUpdatedEvent(posts));
    }

    /**
     * A known topic that is not joined gives null, which is why sendMessage and the resync loops
     * skip topics that are not joined.
     */
    private TopicModel getMessage(Integer messageId) {
        if (selectedIds.contains(messageId)) {
            if (messagesById.containsKey(messageId)) {
                return messagesById.get(messageId);
            }
        }
        return null;
    }

    /**
     * Marks a topic joined and posts TopicJoinEvent.Success. With clear true, the list is first
     * refreshed and TopicRefreshedEvent is posted; the restore path passes false and skips both.
     */
    private void selectMessage(TopicModel message, boolean clear) {
        if (clear) {
            refreshTopic(message);
            post(new TopicRefreshedEvent(message.getTopicId()));
        }
        selectedIds.add(message.getTopicId());
        post(new TopicJoinEvent.Success(message));
    }

    /**
     * Unmarks the topic, posts TopicLeaveEvent.Success, then discards its post list.
     */
    private void deselectMessage(TopicModel message) {
        selectedIds.remove(message.getTopicId());

        post(new TopicLeaveEvent.Success(message));
        evictTopic(message);
    }

    /**
     * Ignores status for unknown topics. A joined status selects the topic with a refresh before
     * the included posts and likes are applied; any other status leaves the topic.
     */
    void applyTopicStatus(DeviceDiscussionTopicStatus topicStatus) {
        TopicModel message = messagesById.get(topicStatus.topicId);
        if (message == null) {
            return;
        }
        if (topicStatus.joined) {
            selectMessage(message, true);
            applyPostList(topicStatus.messages.getPosts());
            applyLikes(topicStatus.likes);
        } else {
            deselectMessage(message);
        }
    }

    /**
     * Dispatches by runtime type to the first branch that matches; message types not listed are
     * ignored.
     */
    @Override
    public void onMessage(SessionMessage message) {
        if (message instanceof DiscussionMessageList) {
            applyPostList(((DiscussionMessageList)message).getPosts());
        } else if (message instanceof DiscussionMessage) {
            // A single message is wrapped as a one-post list.
            applyPostList(Arrays.asList(((DiscussionMessage) message).toPost()));
        } else if (message instanceof DeletedDiscussionMessages) {
            this.applyDeletedMessages((DeletedDiscussionMessages)message);
        } else if (message instanceof DeviceDiscussionTopicListMessage) {
            DeviceDiscussionTopicListMessage msgs = (DeviceDiscussionTopicListMessage) message;
            replaceSessionMessages(msgs.sessionId, msgs.getMessageBoardList());
        } else if (message instanceof DeviceDiscussionLikeList) {
            applyLikes((DeviceDiscussionLikeList) message);
        } else if (message instanceof DiscussionMessageLikeCount) {
            applyLikeCount((DiscussionMessageLikeCount) message);
        } else if (message instanceof DeviceDiscussionMessageLikeCountList) {
            applyLikeCounts((DeviceDiscussionMessageLikeCountList) message);
        } else if (message instanceof DeviceDiscussionTopicStatus) {
            applyTopicStatus((DeviceDiscussionTopicStatus) message);
        } else if (message instanceof SessionListMessage) {
            // A new session list makes joined topics of ended sessions leave.
            removeEndedSessions(((SessionListMessage)message).getSessionList());
        }
    }

}
