// Stand-in for the meeting server's polls (part of the stand-in server, see StandInServer): the
// polls seeded from polls.json beside this file, one per meeting, with choice questions. Votes are
// kept per question and user (a new vote replaces the user's old one, a clear removes it); results
// are counted from them. The poll state goes out with the join and as a broadcast on each change; in
// the results state it carries the leaderboard (StandInLeaderboard.java).
package com.teltevex.meetoo.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StandInPolls {

    /** Seeded polls by access code, as in polls.json; pollState changes in place. */
    private final Map<String, JSONObject> polls = new HashMap<>();

    /** Votes by poll id, question id, then user id: the ids of the user's choices. */
    private final Map<Integer, Map<Integer, Map<String, JSONArray>>> votes = new HashMap<>();

    /** Each user's answer status version, raised with every change of the user's answers. */
    private final Map<String, Integer> versions = new HashMap<>();

    /** The user id of each joined socket. */
    private final Map<WebSocket, String> users = new HashMap<>();

    /** The server's sockets by joined access code (shared with StandInServer). */
    private final Map<WebSocket, String> joined;

    StandInPolls(Map<WebSocket, String> joined) throws IOException, JSONException {
        this.joined = joined;
        try (InputStream in = StandInPolls.class.getResourceAsStream("polls.json")) {
            JSONArray seeded = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("polls");
            for (int i = 0; i < seeded.length(); i++) {
                polls.put(seeded.getJSONObject(i).getString("accessCode"), seeded.getJSONObject(i));
            }
        }
    }

    /** Adds the poll state and the user's answer status to a join's success messages. */
    void onJoin(WebSocket socket, String accessCode, String userId, JSONArray items) throws JSONException {
        users.put(socket, userId);
        JSONObject poll = polls.get(accessCode);
        if (poll != null) {
            items.put(pollState(poll));
            items.put(answerStatus(poll, userId));
        }
    }

    /** Answers the poll requests; false for a message that is not one. */
    boolean handle(WebSocket socket, String message, String requestId, JSONObject data) throws JSONException {
        JSONObject poll = polls.get(joined.get(socket));
        String userId = users.get(socket);
        if (message.equals("DeviceLeaderboardUserInformationRequest") && poll != null) {
            socket.send(StandInServer.successItems(requestId, new JSONArray().put(leaderboard(poll).userInformation(userId))));
            return true;
        }
        if (!message.equals("DeviceVotePollAnswerVer2") && !message.equals("DeviceClearPollAnswerVer2")) {
            return false;
        }
        JSONObject question = poll == null ? null : question(poll, data.optInt("questionId"));
        if (question == null || userId == null || poll.getInt("pollId") != data.optInt("pollId")) {
            socket.send(StandInServer.failure(requestId, "DevicePollNotFoundException"));
            return true;
        }
        if (!"open".equals(poll.getString("pollState"))) {
            socket.send(StandInServer.failure(requestId, "DevicePollNotOpenException"));
            return true;
        }
        Map<String, JSONArray> byUser = votes.computeIfAbsent(poll.getInt("pollId"), k -> new HashMap<>())
                .computeIfAbsent(question.getInt("id"), k -> new HashMap<>());
        if (message.equals("DeviceClearPollAnswerVer2")) {
            byUser.remove(userId);
        } else {
            JSONArray choiceIds = data.optJSONArray("choiceIds");
            if (!validVote(question, choiceIds)) {
                socket.send(StandInServer.failure(requestId, "DeviceInvalidPollAnswerException"));
                return true;
            }
            byUser.put(userId, choiceIds);
        }
        versions.merge(userId, 1, Integer::sum);
        socket.send(StandInServer.successItems(requestId, new JSONArray().put(answerStatus(poll, userId))));
        return true;
    }

    /** Sets the poll's state (open, closed or results) and sends the new state to its meeting. */
    void setPollState(String accessCode, String state) throws JSONException {
        JSONObject poll = polls.get(accessCode);
        if (poll == null) {
            return;
        }
        poll.put("pollState", state);
        String broadcast = new JSONObject().put("message", "DeviceSessionPollStateVer2").put("data", pollState(poll)).toString();
        for (Map.Entry<WebSocket, String> entry : joined.entrySet()) {
            if (accessCode.equals(entry.getValue())) {
                entry.getKey().send(broadcast);
            }
        }
    }

    /** The votes per choice of one question, in the question's choice order. */
    Map<Integer, Integer> counts(String accessCode, int questionId) throws JSONException {
        JSONObject poll = polls.get(accessCode);
        JSONArray choices = question(poll, questionId).getJSONArray("choices");
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < choices.length(); i++) {
            counts.put(choices.getJSONObject(i).getInt("id"), 0);
        }
        for (JSONArray chosen : voters(poll, questionId).values()) {
            for (int i = 0; i < chosen.length(); i++) {
                counts.merge(chosen.getInt(i), 1, Integer::sum);
            }
        }
        return counts;
    }

    private Map<String, JSONArray> voters(JSONObject poll, int questionId) throws JSONException {
        return votes.getOrDefault(poll.getInt("pollId"), new HashMap<>()).getOrDefault(questionId, new HashMap<>());
    }

    /** Distinct ids of the question's choices, as many as its min and max selections allow. */
    private static boolean validVote(JSONObject question, JSONArray choiceIds) throws JSONException {
        if (choiceIds == null || choiceIds.length() < question.getInt("minNumSel") || choiceIds.length() > question.getInt("maxNumSel")) {
            return false;
        }
        JSONArray choices = question.getJSONArray("choices");
        java.util.Set<Integer> valid = new java.util.HashSet<>();
        for (int i = 0; i < choices.length(); i++) {
            valid.add(choices.getJSONObject(i).getInt("id"));
        }
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int i = 0; i < choiceIds.length(); i++) {
            if (!valid.contains(choiceIds.optInt(i, -1)) || !seen.add(choiceIds.getInt(i))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject question(JSONObject poll, int questionId) throws JSONException {
        JSONArray questions = poll.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getInt("id") == questionId) {
                return questions.getJSONObject(i);
            }
        }
        return null;
    }

    /** DeviceSessionPollStateVer2; in the results state each question carries its counted result. */
    private JSONObject pollState(JSONObject poll) throws JSONException {
        int pollId = poll.getInt("pollId");
        JSONArray questionData = new JSONArray();
        JSONArray questions = poll.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            JSONArray choices = new JSONArray();
            for (int c = 0; c < q.getJSONArray("choices").length(); c++) {
                JSONObject choice = q.getJSONArray("choices").getJSONObject(c);
                choices.put(new JSONObject().put("@type", "DeviceVoteQuestionChoice").put("id", choice.getInt("id"))
                        .put("questionId", q.getInt("id")).put("text", choice.getString("text")));
            }
            JSONObject data = new JSONObject().put("@type", "DeviceQuestionData").put("question", new JSONObject()
                    .put("@type", "DeviceChoiceVoteQuestion").put("id", q.getInt("id")).put("sessionId", poll.getInt("sessionId"))
                    .put("text", q.getString("text")).put("minNumSel", q.getInt("minNumSel"))
                    .put("maxNumSel", q.getInt("maxNumSel")).put("choices", choices));
            if ("results".equals(poll.getString("pollState"))) {
                data.put("pollResult", result(poll, q.getInt("id")));
            }
            questionData.put(data);
        }
        JSONObject currentPoll = new JSONObject().put("@type", "DevicePollInformationVer2").put("sessionId", poll.getInt("sessionId"))
                .put("pollId", pollId).put("pollState", poll.getString("pollState")).put("pollType", poll.getString("pollType"))
                .put("questionData", questionData);
        JSONObject state = new JSONObject().put("@type", "DeviceSessionPollStateVer2").put("sessionId", poll.getInt("sessionId"))
                .put("currentPoll", currentPoll);
        if ("results".equals(poll.getString("pollState"))) {
            state.put("currentLeaderboard", leaderboard(poll).info());
        }
        return state;
    }

    /** The poll's leaderboard; its id changes with every answer change, so clients fetch it anew. */
    private StandInLeaderboard leaderboard(JSONObject poll) throws JSONException {
        int changes = 0;
        for (int version : versions.values()) {
            changes += version;
        }
        return new StandInLeaderboard(poll, votes.getOrDefault(poll.getInt("pollId"), new HashMap<>()), poll.getInt("pollId") + "-" + changes);
    }

    /** Counts per choice; a choice's percentage is of the users who answered the question. */
    private JSONObject result(JSONObject poll, int questionId) throws JSONException {
        int respondents = voters(poll, questionId).size();
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> count : counts(poll.getString("accessCode"), questionId).entrySet()) {
            double percentage = respondents == 0 ? 0 : count.getValue() * 100.0 / respondents;
            String text = String.format(Locale.US, "%.1f%%", percentage);
            items.put(new JSONObject().put("@type", "DevicePollResultChoiceItem").put("choiceId", count.getKey())
                    .put("voteCount", count.getValue()).put("votePercentage", percentage)
                    .put("votePercentageText", text).put("formattedVoteResult", count.getValue() + " (" + text + ")"));
        }
        return new JSONObject().put("@type", "DeviceVoteQuestionPollResult").put("pollId", poll.getInt("pollId"))
                .put("questionId", questionId).put("choices", items);
    }

    /** DevicePollAnswerStatusVer2: the user's votes in this poll. */
    private JSONObject answerStatus(JSONObject poll, String userId) throws JSONException {
        int pollId = poll.getInt("pollId");
        JSONArray answers = new JSONArray();
        for (Map.Entry<Integer, Map<String, JSONArray>> question : votes.getOrDefault(pollId, new HashMap<>()).entrySet()) {
            JSONArray chosen = question.getValue().get(userId);
            if (chosen != null) {
                answers.put(new JSONObject().put("@type", "DeviceVotePollAnswerVer2").put("sessionId", poll.getInt("sessionId"))
                        .put("pollId", pollId).put("questionId", question.getKey()).put("choiceIds", chosen));
            }
        }
        return new JSONObject().put("@type", "DevicePollAnswerStatusVer2").put("sessionId", poll.getInt("sessionId"))
                .put("pollId", pollId).put("version", versions.getOrDefault(userId, 0)).put("answers", answers);
    }
}
