// Stand-in for the meeting server (part of StandInServer): the meetings' state (holding, started,
// stopped) and settings, their customization theme and project settings sent with the join, the
// leaves, and dropped connections. Extra meetings, the themes and the project settings are seeded
// from projects.json beside this file.
package com.teltevex.meetoo.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInProjects {

    /** The server: its monitor guards the maps shared with it. */
    private final Object lock;

    /** Meetings by access code (StandInServer's map). */
    private final Map<String, JSONObject> meetings;

    /** Access code of the meeting each socket has joined (StandInServer's map). */
    private final Map<WebSocket, String> joined;

    /** Theme properties by access code. */
    private final JSONObject themes;

    /** Project settings (a list of {key, value}) by access code. */
    private final JSONObject projectSettings;

    /** Leaves per access code. */
    private final Map<String, Integer> leaves = new HashMap<>();

    /** While set, websocket upgrades are refused (the connection stays down). */
    private volatile boolean refusing = false;

    StandInProjects(Object lock, Map<String, JSONObject> meetings, Map<WebSocket, String> joined)
            throws IOException, JSONException {
        this.lock = lock;
        this.meetings = meetings;
        this.joined = joined;
        JSONObject seed = new JSONObject(StandInServer.readResource("projects.json"));
        JSONArray seeded = seed.getJSONArray("meetings");
        for (int i = 0; i < seeded.length(); i++) {
            meetings.put(seeded.getJSONObject(i).getString("accessCode"), seeded.getJSONObject(i));
        }
        themes = seed.getJSONObject("themes");
        projectSettings = seed.getJSONObject("settings");
    }

    /** Adds the meeting's DeviceProjectCustomizationTheme and DeviceProjectSettingsList to the connect answer. */
    void onJoin(String accessCode, JSONArray items) throws JSONException {
        if (projectSettings.has(accessCode)) {
            items.put(new JSONObject().put("@type", "DeviceProjectSettingsList")
                    .put("settings", projectSettings.getJSONArray(accessCode)));
        }
        JSONObject theme = themes.optJSONObject(accessCode);
        if (theme != null) {
            items.put(new JSONObject().put("@type", "DeviceProjectCustomizationTheme")
                    .put("projectId", meetings.get(accessCode).getInt("projectId"))
                    .put("projectThemeProperties", theme));
        }
    }

    /** Counts a DeviceLeaveProjectAction of the socket's meeting. */
    void onLeave(WebSocket socket) {
        String accessCode = joined.get(socket);
        if (accessCode != null) {
            leaves.merge(accessCode, 1, Integer::sum);
        }
    }

    boolean refusing() {
        return refusing;
    }

    /** How many clients have left the meeting. */
    public int leaves(String accessCode) {
        synchronized (lock) {
            return leaves.getOrDefault(accessCode, 0);
        }
    }

    /** Starts the meeting (holding or stopped before) and tells its clients. */
    public void start(String accessCode) throws JSONException {
        update(accessCode, "projectState", "started");
    }

    /** Ends the meeting and tells its clients. */
    public void end(String accessCode) throws JSONException {
        update(accessCode, "projectState", "stopped");
    }

    /** Puts the meeting back on hold and tells its clients. */
    public void hold(String accessCode) throws JSONException {
        update(accessCode, "projectState", "holding");
    }

    /** Changes the meeting's privacy setting (anonymous / authenticated_anonymous) and tells its clients. */
    public void changeSettings(String accessCode) throws JSONException {
        synchronized (lock) {
            String type = meetings.get(accessCode).getString("projectType");
            update(accessCode, "projectType", type.equals("anonymous") ? "authenticated_anonymous" : "anonymous");
        }
    }

    /** Drops the connections of the meeting's clients and refuses new ones until accept(). */
    public void drop(String accessCode) {
        synchronized (lock) {
            refusing = true;
            for (WebSocket socket : sockets(accessCode)) {
                socket.close(1001, "connection dropped");
            }
        }
    }

    /** Accepts connections again. */
    public void accept() {
        refusing = false;
    }

    /** Standard-input commands: start|end|hold|settings|drop CODE, accept; false when not one of them. */
    boolean command(String[] words) throws JSONException {
        if (words.length == 1 && words[0].equals("accept")) {
            accept();
        } else if (words.length != 2 || !meetings.containsKey(words[1])) {
            return false;
        } else if (words[0].equals("start")) {
            start(words[1]);
        } else if (words[0].equals("end")) {
            end(words[1]);
        } else if (words[0].equals("hold")) {
            hold(words[1]);
        } else if (words[0].equals("settings")) {
            changeSettings(words[1]);
        } else if (words[0].equals("drop")) {
            drop(words[1]);
        } else {
            return false;
        }
        return true;
    }

    /** Sets a field of the meeting's DeviceProject and broadcasts DeviceProjectUpdated to its clients. */
    private void update(String accessCode, String field, String value) throws JSONException {
        synchronized (lock) {
            JSONObject meeting = meetings.get(accessCode);
            meeting.put(field, value);
            String message = new JSONObject().put("message", "DeviceProjectUpdated")
                    .put("data", new JSONObject().put("project", StandInServer.project(meeting))).toString();
            for (WebSocket socket : sockets(accessCode)) {
                socket.send(message);
            }
        }
    }

    private List<WebSocket> sockets(String accessCode) {
        List<WebSocket> sockets = new ArrayList<>();
        for (Map.Entry<WebSocket, String> entry : joined.entrySet()) {
            if (entry.getValue().equals(accessCode)) {
                sockets.add(entry.getKey());
            }
        }
        return sockets;
    }
}
