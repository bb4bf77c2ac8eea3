// Stand-in for the meeting server's survey part (see StandInServer): the survey of a meeting is
// announced with the join (DeviceSessionSurveyInfo), its JSON is served over HTTP at
// /surveys/<id>.json, and each user's uploaded answer is kept in memory and returned on subscribe.
// Surveys are seeded from surveys.json beside this file.
package com.teltevex.meetoo.standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInSurveys {

    private final StandInServer server;

    /** Survey JSON text by survey id, served as is. */
    private final Map<String, String> texts = new HashMap<>();

    /** Parsed survey by access code of its meeting. */
    private final Map<String, JSONObject> byMeeting = new HashMap<>();

    /** User of each joined socket. */
    private final Map<WebSocket, String> users = new HashMap<>();

    /** Stored answers by user id + "/" + survey id. */
    private final Map<String, JSONObject> answers = new HashMap<>();

    private int failingDownloads;

    StandInSurveys(StandInServer server) throws IOException, JSONException {
        this.server = server;
        JSONArray seeded = new JSONObject(StandInServer.readResource("surveys.json")).getJSONArray("surveys");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject entry = seeded.getJSONObject(i);
            String text = StandInServer.readResource(entry.getString("file"));
            JSONObject survey = new JSONObject(text);
            String id = survey.getJSONObject("metadata").getString("id");
            texts.put(id, text);
            byMeeting.put(entry.getString("accessCode"), survey);
        }
    }

    /** The next count downloads fail with 503, as while the survey service is unavailable. */
    public synchronized void failDownloads(int count) {
        failingDownloads = count;
    }

    /** The answers users have stored for a survey. */
    public synchronized java.util.List<JSONObject> storedAnswers(String surveyId) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : answers.entrySet()) {
            if (entry.getKey().endsWith("/" + surveyId)) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    synchronized MockResponse serveHttp(String path) {
        String text = texts.get(path.substring("/surveys/".length()).replace(".json", ""));
        if (text == null) {
            return new MockResponse().setResponseCode(404);
        }
        if (failingDownloads > 0) {
            failingDownloads--;
            return new MockResponse().setResponseCode(503);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(text);
    }

    /** A socket joined a meeting as a user: adds the meeting's survey info to the join's items. */
    void joined(WebSocket socket, String userId, String accessCode, JSONArray items) throws JSONException {
        users.put(socket, userId);
        JSONObject survey = byMeeting.get(accessCode);
        if (survey == null) {
            return;
        }
        JSONObject metadata = survey.getJSONObject("metadata");
        String link = "http://127.0.0.1:" + server.port() + "/surveys/" + metadata.getString("id") + ".json";
        JSONObject sessionSurvey = new JSONObject().put("@type", "DeviceSurveyDownloadLink")
                .put("downloadLink", link).put("metadata", metadata)
                .put("linkValidUntilTimestamp", System.currentTimeMillis() + 3600000L);
        items.put(new JSONObject().put("@type", "DeviceSessionSurveyInfo").put("sessionSurvey", sessionSurvey));
    }

    /** Answers the survey answer requests. */
    void handle(WebSocket socket, String message, String requestId, JSONObject data) throws JSONException {
        String user = users.get(socket);
        if (message.equals("DeviceSurveyAnswerSubscribeRequest")) {
            JSONObject stored = answers.get(user + "/" + data.optString("surveyId"));
            JSONArray items = new JSONArray();
            if (stored != null) {
                items.put(new JSONObject().put("@type", "DeviceSurveyAnswerSubscribeResponse").put("surveyAnswer", stored));
            }
            socket.send(withDecimals(new JSONObject(StandInServer.successItems(requestId, items))));
            return;
        }
        JSONObject answer = data.getJSONObject("surveyAnswer");
        String key = user + "/" + answer.optString("surveyId");
        String error = check(answer);
        JSONObject stored = answers.get(key);
        if (error == null) {
            stored = store(stored, answer);
            answers.put(key, stored);
        }
        socket.send(StandInServer.successItems(requestId,
                new JSONArray().put(new JSONObject().put("@type", "DeviceSurveyAnswerUploadResponse"))));
        JSONObject status = new JSONObject().put("@type", "DeviceSurveyAnswerProcessStatus")
                .put("status", error == null ? "PROCESSED" : "ERROR").putOpt("statusMessage", error);
        JSONObject broadcast = new JSONObject().put("message", "DeviceSurveyAnswerBroadcast").put("data",
                new JSONObject().put("processStatus", status).put("surveyAnswer", stored != null ? stored
                        : new JSONObject().put("@type", "DeviceSurveyAnswer").put("surveyId", answer.optString("surveyId"))
                        .put("surveyRevision", 0).put("answerTime", 0L).put("partialAnswer", false).put("answerSequence", -1)));
        for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
            if (entry.getValue().equals(user)) {
                entry.getKey().send(withDecimals(broadcast));
            }
        }
    }

    /** Null when the answer fits a seeded survey's revision and questions, else why not. */
    private String check(JSONObject answer) throws JSONException {
        String text = texts.get(answer.optString("surveyId"));
        if (text == null) {
            return "unknown survey " + answer.optString("surveyId");
        }
        JSONObject survey = new JSONObject(text);
        if (survey.getJSONObject("metadata").getInt("revision") != answer.optInt("surveyRevision")) {
            return "survey revision " + answer.optInt("surveyRevision") + " is not current";
        }
        JSONArray questions = survey.getJSONArray("questions");
        JSONArray given = answer.optJSONArray("questionAnswers");
        for (int i = 0; given != null && i < given.length(); i++) {
            String questionId = given.getJSONObject(i).optString("questionId");
            boolean known = false;
            for (int j = 0; j < questions.length(); j++) {
                known |= questions.getJSONObject(j).getString("id").equals(questionId);
            }
            if (!known) {
                return "unknown question " + questionId;
            }
        }
        return null;
    }

    /** A full answer replaces the stored one; a partial one replaces or clears answers per question. */
    private static JSONObject store(JSONObject stored, JSONObject answer) throws JSONException {
        int sequence = stored == null ? 0 : stored.getInt("answerSequence") + 1;
        if (stored != null && answer.optBoolean("partialAnswer")) {
            Map<String, JSONObject> merged = new java.util.LinkedHashMap<>();
            for (JSONArray list : new JSONArray[] {stored.optJSONArray("questionAnswers"), answer.optJSONArray("questionAnswers")}) {
                for (int i = 0; list != null && i < list.length(); i++) {
                    merged.put(list.getJSONObject(i).getString("questionId"), list.getJSONObject(i));
                }
            }
            JSONArray kept = new JSONArray();
            for (JSONObject item : merged.values()) {
                if (!"DeviceSurveyQuestionClearAnswer".equals(item.optString("@type"))) {
                    kept.put(item);
                }
            }
            answer = new JSONObject(stored.toString()).put("questionAnswers", kept);
        }
        return new JSONObject(answer.toString()).put("answerSequence", sequence).put("partialAnswer", false);
    }

    /**
     * The message as text, with the numbers of the client's Double fields (numeric responses,
     * weights, click points) written as decimals, which the client needs.
     */
    private static String withDecimals(JSONObject message) throws JSONException {
        return markDoubles(new JSONObject(message.toString())).toString().replaceAll("\"#double#([^\"]*)\"", "$1");
    }

    private static JSONObject markDoubles(JSONObject object) throws JSONException {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof Number && (key.equals("response") || key.equals("weight") || key.equals("x") || key.equals("y"))) {
                object.put(key, "#double#" + ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                markDoubles((JSONObject) value);
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    if (((JSONArray) value).get(i) instanceof JSONObject) {
                        markDoubles(((JSONArray) value).getJSONObject(i));
                    }
                }
            }
        }
        return object;
    }
}
