// Stand-in for the meeting server, which is not rebuilt: a small program on okhttp3.mockwebserver that
// speaks the client's websocket protocol at /api/websocket and plain HTTP on one port of 127.0.0.1.
// Meetings are seeded from meetings.json beside this file, the sign-up form's country list (/countries)
// from countries.json; all state is kept in memory, and every answer is computed from what the clients send.
package com.teltevex.meetoo.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** Seeded meetings by access code; each is a DeviceProject object without "@type". */
    private final Map<String, JSONObject> meetings = new HashMap<>();

    /** Open client sockets. */
    private final java.util.Set<WebSocket> sockets = new java.util.HashSet<>();

    /** Access code of the meeting each socket has joined. */
    private final Map<WebSocket, String> joined = new HashMap<>();

    private final MockWebServer server = new MockWebServer();

    /** The sign-up form's country list (a JSON array of name and alpha2Code), served at /countries. */
    private final String countries;

    /** The seeded polls, their votes and results (StandInPolls.java). */
    private final StandInPolls polls;

    /** The discussion part: topics, messages and likes. */
    private final StandInDiscussion discussion;

    /** Profiles, marketing emails, account and info requests. */
    public final StandInProfiles profiles = new StandInProfiles(joined);

    /** The seeded survey, its JSON and the users' answers (StandInSurveys.java). */
    private final StandInSurveys surveys;

    /** Meetings that need a passcode or a sign-in, and the sign-in page (StandInAuth.java). */
    private final StandInAuth auth;

    /** Meeting state, settings, themes, leaves and dropped connections (StandInProjects.java). */
    private final StandInProjects projects;

    private StandInServer() throws IOException, JSONException {
        JSONArray seeded = new JSONObject(readResource("meetings.json")).getJSONArray("meetings");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject meeting = seeded.getJSONObject(i);
            meetings.put(meeting.getString("accessCode"), meeting);
        }
        polls = new StandInPolls(joined, this::port);
        discussion = new StandInDiscussion(joined, profiles, new JSONObject(readResource("meetings.json")));
        surveys = new StandInSurveys(this);
        auth = new StandInAuth(this, meetings);
        projects = new StandInProjects(this, meetings, joined);
        countries = new JSONObject(readResource("countries.json")).getJSONArray("countries").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serveHttp(request);
            }
        });
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StandInServer start(int port) throws IOException, JSONException {
        StandInServer standIn = new StandInServer();
        standIn.server.start(InetAddress.getByName("127.0.0.1"), port);
        return standIn;
    }

    public int port() {
        return server.getPort();
    }

    public StandInSurveys surveys() {
        return surveys;
    }

    public StandInProjects projects() {
        return projects;
    }

    /** Closes the open client sockets, then the server. */
    public void shutdown() throws IOException {
        synchronized (this) {
            for (WebSocket socket : sockets) {
                socket.close(1001, "server shutdown");
            }
        }
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in meeting server at http://127.0.0.1:" + standIn.port());
        // Commands on standard input: "open|closed|results ACCESSCODE" moves the meeting's poll;
        // "delete <messageId>" deletes a discussion message; "start|end|hold|settings|drop ACCESSCODE" and
        // "accept" change a meeting (StandInProjects).
        java.io.BufferedReader commands = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = commands.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("delete")) {
                System.out.println(standIn.deleteMessage(Integer.parseInt(words[1])) ? "deleted" : "no such message");
            } else if (standIn.projects.command(words)) {
                System.out.println("done");
            } else if (words.length == 2) {
                standIn.setPollState(words[1], words[0]);
            }
        }
        Thread.currentThread().join();
    }

    /** Sets the meeting's poll to open, closed or results and broadcasts its new state. */
    public synchronized void setPollState(String accessCode, String state) throws JSONException {
        polls.setPollState(accessCode, state);
    }

    /** Moves the meeting's poll to its results, counted from the votes. */
    public void showResults(String accessCode) throws JSONException {
        setPollState(accessCode, "results");
    }

    /** The votes per choice id of one poll question of the meeting. */
    public synchronized Map<Integer, Integer> voteCounts(String accessCode, int questionId) throws JSONException {
        return polls.counts(accessCode, questionId);
    }

    /** The answers to a click-map or scatter question of the meeting's poll by user id: their points. */
    public synchronized Map<String, JSONArray> pointAnswers(String accessCode, int questionId) throws JSONException {
        return polls.pointAnswers(accessCode, questionId);
    }

    /** The answers (other than votes) to one poll question of the meeting by user id, as the answer
     *  status echoes them. */
    public synchronized Map<String, JSONObject> answers(String accessCode, int questionId) throws JSONException {
        return polls.answers(accessCode, questionId);
    }

    /** How often each word was given to a words question of the meeting's poll, most frequent first. */
    public synchronized Map<String, Integer> wordCounts(String accessCode, int questionId) throws JSONException {
        return polls.wordCounts(accessCode, questionId);
    }

    /** Deletes a discussion message and tells the meeting's clients; false when no message has the id. */
    public synchronized boolean deleteMessage(int messageId) throws JSONException {
        return discussion.delete(messageId);
    }

    private MockResponse serveHttp(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/surveys/")) {
            return surveys.serveHttp(path);
        }
        if (path.startsWith("/auth/")) {
            return auth.serveHttp(request);
        }
        if (path.startsWith("/images/")) {
            return image(path.substring("/images/".length()));
        }
        if (path.startsWith("/wordclouds/")) {
            synchronized (this) {
                try {
                    return polls.serveHttp(path);
                } catch (JSONException | IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        }
        switch (path) {
            case "/api/websocket":
                if (projects.refusing()) {
                    return new MockResponse().setResponseCode(503);
                }
                return new MockResponse().withWebSocketUpgrade(new ClientSocket());
            case "/countries":
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(countries);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** A click-map image beside this file (site-map.png: one solid shape on a plain field). */
    private static MockResponse image(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (name.contains("/") || !name.endsWith(".png") || in == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(in.readAllBytes()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** One client connection; requests are answered in arrival order. */
    private class ClientSocket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (StandInServer.this) {
                sockets.add(socket);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject envelope = new JSONObject(text);
                synchronized (StandInServer.this) {
                    handle(socket, envelope.optString("message"), envelope.optString("requestId", null),
                            envelope.optJSONObject("data") != null ? envelope.getJSONObject("data") : new JSONObject());
                }
            } catch (JSONException e) {
                System.err.println("Stand-in server: unreadable message " + text);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            forget(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            forget(socket);
        }
    }

    private synchronized void forget(WebSocket socket) {
        joined.remove(socket);
        sockets.remove(socket);
        profiles.forget(socket);
    }

    /** Dispatch on the message name; each case answers one request kind. */
    private void handle(WebSocket socket, String message, String requestId, JSONObject data) throws JSONException {
        switch (message) {
            case "SetConnectionInfo":
                socket.send(success(requestId, "SetConnectionInfoResponse", new JSONObject().put("tenancyId", "stand-in")));
                break;
            case "ping":
                socket.send(new JSONObject().put("message", "pong").toString());
                break;
            case "pong":
                break;
            case "DeviceMeetingInfoRequest": {
                JSONObject meeting = meetings.get(data.optString("meetingId"));
                if (meeting == null) {
                    socket.send(failure(requestId, "DeviceProjectNotFoundException"));
                    break;
                }
                JSONObject info = new JSONObject().put("@type", "DeviceMeetingInfo").put("project", project(meeting))
                        .put("passcodeRequired", false).put("passwordRequired", false)
                        .put("connected", meeting.getString("accessCode").equals(joined.get(socket)));
                socket.send(successItems(requestId, auth.infoItems(meeting.getString("accessCode"), info)));
                break;
            }
            case "DevicePasscodeConnectAction":
            case "DeviceAuthenticatedConnectAction": {
                String refused = meetings.containsKey(data.optString("accessCode")) ? auth.check(message, data) : null;
                if (refused != null) {
                    socket.send(failure(requestId, refused));
                    break;
                }
                // a good passcode or sign-in code joins as DeviceConnectAction does
            }
            case "DeviceConnectAction": {
                JSONObject meeting = meetings.get(data.optString("accessCode"));
                if (meeting == null) {
                    socket.send(failure(requestId, "DeviceProjectNotFoundException"));
                    break;
                }
                if (message.equals("DeviceConnectAction") && auth.protects(meeting.getString("accessCode"))) {
                    socket.send(failure(requestId, "UserNotAuthenticatedException"));
                    break;
                }
                joined.put(socket, meeting.getString("accessCode"));
                String appId = data.optString("appId");
                JSONObject userSession = new JSONObject().put("@type", "DeviceUserSession")
                        .put("authenticationType", data.optString("authenticationType", "anonymous"))
                        .put("userSessionId", UUID.randomUUID().toString())
                        .put("userProperties", new JSONObject());
                JSONObject profile = profiles.connect(socket, appId);
                JSONArray items = new JSONArray().put(project(meeting)).put(userSession).put(profile);
                surveys.joined(socket, profile.getString("userId"), meeting.getString("accessCode"), items);
                polls.onJoin(socket, meeting.getString("accessCode"), "user-" + appId, items);
                projects.onJoin(meeting.getString("accessCode"), items);
                socket.send(successItems(requestId, discussion.joinItems(socket, meeting.getString("accessCode"), appId, items)));
                break;
            }
            case "DeviceSurveyAnswerSubscribeRequest":
            case "DeviceSurveyAnswerUploadAction":
                surveys.handle(socket, message, requestId, data);
                break;
            case "DeviceLeaveProjectAction":
                projects.onLeave(socket);
                joined.remove(socket);
                socket.send(successItems(requestId, new JSONArray()));
                break;
            case "DeviceJoinDiscussionTopicAction":
            case "DeviceDiscussionMessagesRequest":
            case "DeviceDiscussionMessagePostAction":
            case "DeviceDiscussionMessageLikeAction":
                discussion.handle(socket, message, requestId, data);
                break;
            case "DeviceSaveUserProfileAction":
            case "DeviceSaveMarketingEmailAction":
            case "DeviceAccountRequestAction":
            case "DeviceInfoRequestAction":
                profiles.handle(socket, message, requestId, data);
                break;
            default:
                if (polls.handle(socket, message, requestId, data)) {
                    break;
                }
                if (requestId != null) {
                    socket.send(failure(requestId, "UnknownMessageException"));
                }
        }
    }

    static JSONObject project(JSONObject meeting) throws JSONException {
        return new JSONObject(meeting.toString()).put("@type", "DeviceProject").put("isOptimized", false);
    }

    private static String success(String requestId, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("status", "success").put("requestId", requestId).put("message", message)
                .put("data", data).toString();
    }

    static String successItems(String requestId, JSONArray items) throws JSONException {
        return success(requestId, "StatusSuccess", new JSONObject().put("successMessages", items));
    }

    static String failure(String requestId, String exceptionName) throws JSONException {
        return new JSONObject().put("status", "failure").put("requestId", requestId)
                .put("exceptionName", exceptionName).put("exceptionData", new JSONObject()).toString();
    }

    static String readResource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
