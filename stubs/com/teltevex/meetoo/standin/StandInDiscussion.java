// Stand-in for the meeting server's discussion (Q&A) part, used by StandInServer: topics per seeded
// meeting, joining a topic, paging its messages in the order the client joined it with (most liked or
// newest first), posting (under the poster's profile name from StandInProfiles, or anonymously), liking
// and deleting. Messages and topics are seeded from the "topics" of meetings.json; everything else is
// computed from what clients send.
package com.teltevex.meetoo.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StandInDiscussion {

    /** Messages a page holds when the client asks for none. */
    private static final int PAGE = 10;

    /** Longest message text the server takes. */
    private static final int MAX_TEXT = 1000;

    /** Access code of the meeting each socket has joined (StandInServer's map). */
    private final Map<WebSocket, String> joined;

    /** Topics by id, each {accessCode, sessionId, topicId, title, moderated}. */
    private final Map<Integer, JSONObject> topics = new HashMap<>();

    /** Messages of each topic in id order, each a DeviceDiscussionMessage without "@type". */
    private final Map<Integer, List<JSONObject>> messages = new HashMap<>();

    /** User ids that like each message. */
    private final Map<Integer, Set<String>> likers = new HashMap<>();

    /** User id (the app id it joined with) of each socket. */
    private final Map<WebSocket, String> users = new HashMap<>();

    /** The profiles that name the posters. */
    private final StandInProfiles profiles;

    /** Per socket and topic id: how the client pages the topic since it joined it. */
    private final Map<List<Object>, Paging> pagings = new HashMap<>();

    private int lastMessageId = 0;

    /** The order a client joined a topic with and the messages it has been sent since, page by page. */
    private static class Paging {
        /** "likes": most liked first (ties newest first); any other order: newest first. */
        final boolean byLikes;
        final Set<Integer> sent = new HashSet<>();

        Paging(String sortOrder) {
            byLikes = "likes".equals(sortOrder);
        }
    }

    StandInDiscussion(Map<WebSocket, String> joined, StandInProfiles profiles, JSONObject seed) throws JSONException {
        this.joined = joined;
        this.profiles = profiles;
        JSONArray seeded = seed.optJSONArray("topics");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject topic = seeded.getJSONObject(i);
            int topicId = topic.getInt("topicId");
            List<JSONObject> list = new ArrayList<>();
            JSONArray seededMessages = topic.optJSONArray("messages");
            for (int j = 0; seededMessages != null && j < seededMessages.length(); j++) {
                JSONObject m = seededMessages.getJSONObject(j);
                list.add(message(++lastMessageId, topicId, m.optString("userId", "seed"), m.optString("senderName", null),
                        m.getString("text"), m.getLong("sentTime"), m.optInt("likesCount")));
                likers.put(lastMessageId, new HashSet<>());
            }
            topic.remove("messages");
            topics.put(topicId, topic);
            messages.put(topicId, list);
        }
    }

    /** Adds the meeting's topic lists, one per session, to the items of a join answer. */
    JSONArray joinItems(WebSocket socket, String accessCode, String appId, JSONArray items) throws JSONException {
        users.put(socket, appId);
        Map<Integer, JSONArray> bySession = new HashMap<>();
        for (JSONObject topic : topics.values()) {
            if (topic.getString("accessCode").equals(accessCode)) {
                int sessionId = topic.getInt("sessionId");
                if (!bySession.containsKey(sessionId)) {
                    bySession.put(sessionId, new JSONArray());
                }
                bySession.get(sessionId).put(new JSONObject().put("@type", "DeviceDiscussionTopic")
                        .put("topicId", topic.getInt("topicId")).put("sessionId", sessionId)
                        .put("title", topic.getString("title")).put("moderated", topic.optBoolean("moderated")));
            }
        }
        for (Map.Entry<Integer, JSONArray> session : bySession.entrySet()) {
            items.put(new JSONObject().put("@type", "DeviceDiscussionTopicList").put("sessionId", session.getKey())
                    .put("topics", session.getValue()));
        }
        return items;
    }

    /** Answers one discussion request. */
    void handle(WebSocket socket, String message, String requestId, JSONObject data) throws JSONException {
        JSONObject topic = topics.get(data.optInt("topicId", -1));
        if (topic == null || !topic.getString("accessCode").equals(joined.get(socket))) {
            socket.send(StandInServer.failure(requestId, "DeviceDiscussionTopicNotFoundException"));
            return;
        }
        int topicId = topic.getInt("topicId");
        List<JSONObject> list = messages.get(topicId);
        String userId = users.get(socket);
        switch (message) {
            case "DeviceJoinDiscussionTopicAction": {
                JSONArray likes = new JSONArray();
                for (JSONObject m : list) {
                    if (likers.get(m.getInt("messageId")).contains(userId)) {
                        likes.put(like(m, userId, true));
                    }
                }
                Paging paging = new Paging(data.optString("sortOrder"));
                pagings.put(List.of(socket, topicId), paging);
                JSONObject status = new JSONObject().put("@type", "DeviceDiscussionTopicStatus").put("topicId", topicId)
                        .put("joined", true).put("messages", page(list, paging, Integer.MAX_VALUE, PAGE))
                        .put("likes", new JSONObject().put("@type", "DeviceDiscussionMessageLikeList")
                                .put("topicId", topicId).put("likes", likes));
                socket.send(StandInServer.successItems(requestId, new JSONArray().put(status)));
                break;
            }
            case "DeviceDiscussionMessagesRequest": {
                int cutOff = data.isNull("cutOffId") ? Integer.MAX_VALUE : data.getInt("cutOffId");
                int count = data.isNull("numberOfMessages") ? PAGE : data.getInt("numberOfMessages");
                Paging paging = pagings.computeIfAbsent(List.of(socket, topicId), key -> new Paging("normal"));
                socket.send(StandInServer.successItems(requestId, new JSONArray().put(page(list, paging, cutOff, count))));
                break;
            }
            case "DeviceDiscussionMessagePostAction": {
                String text = data.optString("message", "");
                if (text.trim().isEmpty() || text.length() > MAX_TEXT) {
                    socket.send(StandInServer.failure(requestId, "DeviceDiscussionMessageInvalidException"));
                    break;
                }
                boolean anonymous = data.optBoolean("anonymous") || data.optBoolean("nameHidden");
                JSONObject posted = message(++lastMessageId, topicId, userId, anonymous ? null : profileName(userId), text,
                        System.currentTimeMillis(), 0).put("anonymous", anonymous);
                list.add(posted);
                likers.put(lastMessageId, new HashSet<>());
                socket.send(StandInServer.successItems(requestId, new JSONArray()));
                broadcast(topic, null, "DeviceDiscussionMessage", typed(posted, "DeviceDiscussionMessage"));
                break;
            }
            case "DeviceDiscussionMessageLikeAction": {
                JSONObject liked = find(list, data.optInt("messageId", -1));
                if (liked == null) {
                    socket.send(StandInServer.failure(requestId, "DeviceDiscussionMessageNotFoundException"));
                    break;
                }
                boolean like = data.optBoolean("liked");
                Set<String> likedBy = likers.get(liked.getInt("messageId"));
                if (like ? likedBy.add(userId) : likedBy.remove(userId)) {
                    liked.put("likesCount", liked.getInt("likesCount") + (like ? 1 : -1));
                }
                JSONObject count = new JSONObject().put("@type", "DeviceDiscussionMessageLikeCount").put("topicId", topicId)
                        .put("messageId", liked.getInt("messageId")).put("likeCount", liked.getInt("likesCount"));
                socket.send(StandInServer.successItems(requestId, new JSONArray()
                        .put(new JSONObject().put("@type", "DeviceDiscussionMessageLikeList").put("topicId", topicId)
                                .put("likes", new JSONArray().put(like(liked, userId, like))))
                        .put(count)));
                broadcast(topic, socket, "DeviceDiscussionMessageLikeCount", count);
                break;
            }
        }
    }

    /** Deletes a message and tells the meeting's clients; false when no message has the id. */
    boolean delete(int messageId) throws JSONException {
        for (Map.Entry<Integer, List<JSONObject>> topic : messages.entrySet()) {
            JSONObject m = find(topic.getValue(), messageId);
            if (m != null) {
                topic.getValue().remove(m);
                likers.remove(messageId);
                JSONObject deleted = new JSONObject().put("@type", "DeviceDeletedDiscussionMessage")
                        .put("messageId", messageId).put("topicId", topic.getKey());
                broadcast(topics.get(topic.getKey()), null, "DeviceDeletedDiscussionMessageList",
                        new JSONObject().put("deletedMessages", new JSONArray().put(deleted)));
                return true;
            }
        }
        return false;
    }

    /** The next messages in the client's order that it has not been sent since it joined the topic (in
     *  newest-first order only those below the cut-off id), as a DeviceDiscussionMessageList. */
    private static JSONObject page(List<JSONObject> list, Paging paging, int cutOff, int count) throws JSONException {
        List<JSONObject> ordered = new ArrayList<>(list);
        Collections.reverse(ordered);
        if (paging.byLikes) {
            ordered.sort(Comparator.comparingInt(m -> -m.optInt("likesCount")));
        }
        JSONArray page = new JSONArray();
        for (JSONObject m : ordered) {
            int messageId = m.getInt("messageId");
            if (page.length() < count && (paging.byLikes || messageId < cutOff) && paging.sent.add(messageId)) {
                page.put(typed(m, "DeviceDiscussionMessage"));
            }
        }
        return new JSONObject().put("@type", "DeviceDiscussionMessageList").put("messages", page);
    }

    /** The poster's name as their profile holds it ("first last"), or "Guest" while it holds none. */
    private String profileName(String appId) throws JSONException {
        JSONObject properties = profiles.propertiesOf("user-" + appId);
        String name = properties == null ? ""
                : (properties.optString("first_name") + " " + properties.optString("last_name")).trim();
        return name.isEmpty() ? "Guest" : name;
    }

    /** Sends a message to every client in the topic's meeting, except the one given. */
    private void broadcast(JSONObject topic, WebSocket except, String name, JSONObject data) throws JSONException {
        String text = new JSONObject().put("message", name).put("data", data).toString();
        for (Map.Entry<WebSocket, String> client : joined.entrySet()) {
            if (client.getKey() != except && client.getValue().equals(topic.getString("accessCode"))) {
                client.getKey().send(text);
            }
        }
    }

    private static JSONObject find(List<JSONObject> list, int messageId) throws JSONException {
        for (JSONObject m : list) {
            if (m.getInt("messageId") == messageId) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject message(int id, int topicId, String userId, String senderName, String text, long sentTime,
                                      int likes) throws JSONException {
        return new JSONObject().put("messageId", id).put("sentTime", sentTime).put("topicId", topicId)
                .put("userId", userId).put("senderName", senderName).put("text", text).put("anonymous", senderName == null)
                .put("fromAdmin", false).put("likesCount", likes);
    }

    private static JSONObject like(JSONObject m, String userId, boolean liked) throws JSONException {
        return new JSONObject().put("@type", "DeviceDiscussionMessageLike").put("messageId", m.getInt("messageId"))
                .put("liked", liked).put("topicId", m.getInt("topicId")).put("userId", userId);
    }

    private static JSONObject typed(JSONObject m, String type) throws JSONException {
        return new JSONObject(m.toString()).put("@type", type);
    }
}
