// Stand-in for the meeting server (part of StandInServer): user profiles, marketing emails, account
// and info requests. Profiles are kept per user (the user id given at the connect); everything is
// kept in memory.
package com.teltevex.meetoo.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInProfiles {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Access code of the meeting each socket has joined (StandInServer's map). */
    private final Map<WebSocket, String> joined;

    /** User id of each connected socket. */
    private final Map<WebSocket, String> users = new HashMap<>();

    /** Profile properties by user id. */
    private final Map<String, JSONObject> properties = new HashMap<>();

    private final Set<String> marketingEmails = new HashSet<>();

    private final List<JSONObject> accountRequests = new ArrayList<>();

    private final Set<String> infoRequests = new HashSet<>();

    StandInProfiles(Map<WebSocket, String> joined) {
        this.joined = joined;
    }

    /** The user's DeviceUserProfile item for the connect answer. */
    synchronized JSONObject connect(WebSocket socket, String appId) throws JSONException {
        String userId = "user-" + appId;
        users.put(socket, userId);
        return profile(userId);
    }

    synchronized void forget(WebSocket socket) {
        users.remove(socket);
    }

    /** Stored properties of a user (a copy), or null. */
    public synchronized JSONObject propertiesOf(String userId) throws JSONException {
        JSONObject stored = properties.get(userId);
        return stored != null ? new JSONObject(stored.toString()) : null;
    }

    public synchronized boolean hasMarketingEmail(String email) {
        return marketingEmails.contains(email.toLowerCase());
    }

    public synchronized int accountRequestCount() {
        return accountRequests.size();
    }

    synchronized void handle(WebSocket socket, String message, String requestId, JSONObject data) throws JSONException {
        switch (message) {
            case "DeviceSaveUserProfileAction": {
                String userId = users.get(socket);
                if (userId == null || joined.get(socket) == null) {
                    socket.send(StandInServer.failure(requestId, "DeviceSessionExpiredException"));
                    break;
                }
                JSONObject sent = data.optJSONObject("profile");
                JSONObject update = sent != null && sent.optJSONObject("properties") != null
                        ? sent.getJSONObject("properties") : new JSONObject();
                if (blank(update, "first_name") || blank(update, "last_name")) {
                    socket.send(StandInServer.failure(requestId, "DeviceInvalidGuestDataException"));
                    break;
                }
                JSONObject stored = properties.get(userId);
                for (java.util.Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    stored.put(key, update.getString(key));
                }
                JSONObject item = new JSONObject().put("@type", "DeviceUserProfileUpdate").put("profile", profile(userId));
                socket.send(StandInServer.successItems(requestId, new JSONArray().put(item)));
                break;
            }
            case "DeviceSaveMarketingEmailAction": {
                String email = data.optString("email").trim().toLowerCase();
                if (!EMAIL.matcher(email).matches()) {
                    socket.send(invalidEmail(requestId, email));
                } else if (!marketingEmails.add(email)) {
                    socket.send(StandInServer.failure(requestId, "SignupAlreadyExistsException"));
                } else {
                    socket.send(StandInServer.successItems(requestId, new JSONArray()));
                }
                break;
            }
            case "DeviceAccountRequestAction": {
                String email = data.optString("email").trim().toLowerCase();
                if (!EMAIL.matcher(email).matches()) {
                    socket.send(invalidEmail(requestId, email));
                    break;
                }
                for (JSONObject request : accountRequests) {
                    if (request.optString("email").trim().equalsIgnoreCase(email)) {
                        socket.send(StandInServer.failure(requestId, "SignupAlreadyExistsException"));
                        return;
                    }
                }
                accountRequests.add(data);
                socket.send(StandInServer.successItems(requestId, new JSONArray()));
                break;
            }
            case "DeviceInfoRequestAction":
                if (!infoRequests.add(data.optString("appId") + "/" + data.optString("meetingId"))) {
                    socket.send(StandInServer.failure(requestId, "SignupAlreadyExistsException"));
                } else {
                    socket.send(StandInServer.successItems(requestId, new JSONArray()));
                }
                break;
            default:
                break;
        }
    }

    private JSONObject profile(String userId) throws JSONException {
        if (!properties.containsKey(userId)) {
            properties.put(userId, new JSONObject());
        }
        return new JSONObject().put("@type", "DeviceUserProfile").put("userId", userId)
                .put("properties", new JSONObject(properties.get(userId).toString()));
    }

    private static boolean blank(JSONObject update, String key) {
        return update.has(key) && update.optString(key).trim().isEmpty();
    }

    /** The client maps DeviceUserNotInvitedException to InvalidEmailError {email}. */
    private static String invalidEmail(String requestId, String email) throws JSONException {
        return new JSONObject().put("status", "failure").put("requestId", requestId)
                .put("exceptionName", "DeviceUserNotInvitedException")
                .put("exceptionData", new JSONObject().put("email", email)).toString();
    }
}
