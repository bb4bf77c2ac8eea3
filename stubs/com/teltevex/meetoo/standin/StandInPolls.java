// Stand-in for the meeting server's polls (part of the stand-in server, see StandInServer): the
// polls seeded from polls.json beside this file, one per meeting, with choice questions, click maps
// (an image served by the server) and scatter plots. Votes are kept per question and user (a new
// vote replaces the user's old one, a clear removes it); results are counted from them. The poll
// state goes out with the join and as a broadcast on each change; in the results state it carries
// the leaderboard (StandInLeaderboard.java).
package com.teltevex.meetoo.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntSupplier;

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

    /** The server's port, for the URLs of the click-map images it serves. */
    private final IntSupplier port;

    StandInPolls(Map<WebSocket, String> joined, IntSupplier port) throws IOException, JSONException {
        this.joined = joined;
        this.port = port;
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
        if (!message.equals("DeviceVotePollAnswerVer2") && !message.equals("DeviceClearPollAnswerVer2")
                && !message.equals("DeviceClickMapPollAnswer") && !message.equals("DeviceScatterPlotPollAnswer")) {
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
        } else if (!message.equals("DeviceVotePollAnswerVer2")) {
            JSONArray points = pointAnswer(question, message, data);
            if (points == null) {
                socket.send(StandInServer.failure(requestId, "DeviceInvalidPollAnswerException"));
                return true;
            }
            byUser.put(userId, points);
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

    /** The kept points of a click-map or scatter question by user id. */
    Map<String, JSONArray> pointAnswers(String accessCode, int questionId) throws JSONException {
        return new HashMap<>(voters(polls.get(accessCode), questionId));
    }

    private Map<String, JSONArray> voters(JSONObject poll, int questionId) throws JSONException {
        return votes.getOrDefault(poll.getInt("pollId"), new HashMap<>()).getOrDefault(questionId, new HashMap<>());
    }

    /** Distinct ids of the question's choices, as many as its min and max selections allow. */
    private static boolean validVote(JSONObject question, JSONArray choiceIds) throws JSONException {
        if (choiceIds == null || !question.has("choices") || choiceIds.length() < question.getInt("minNumSel") || choiceIds.length() > question.getInt("maxNumSel")) {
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
            if (isPointQuestion(q)) {
                questionData.put(pointQuestionData(poll, q));
                continue;
            }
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
            JSONObject q = question(poll, question.getKey());
            if (chosen != null && isPointQuestion(q)) {
                boolean clickMap = q.getString("type").equals("clickmap");
                answers.put(new JSONObject().put("@type", clickMap ? "DeviceClickMapPollAnswer" : "DeviceScatterPlotPollAnswer")
                        .put("sessionId", poll.getInt("sessionId")).put("pollId", pollId).put("questionId", question.getKey())
                        .put(clickMap ? "answerPoints" : "items", chosen));
            } else if (chosen != null) {
                answers.put(new JSONObject().put("@type", "DeviceVotePollAnswerVer2").put("sessionId", poll.getInt("sessionId"))
                        .put("pollId", pollId).put("questionId", question.getKey()).put("choiceIds", chosen));
            }
        }
        return new JSONObject().put("@type", "DevicePollAnswerStatusVer2").put("sessionId", poll.getInt("sessionId"))
                .put("pollId", pollId).put("version", versions.getOrDefault(userId, 0)).put("answers", answers);
    }

    /** A click map ("type": "clickmap") or a scatter plot ("type": "scatter") rather than a choice question. */
    private static boolean isPointQuestion(JSONObject question) {
        return question != null && ("clickmap".equals(question.optString("type")) || "scatter".equals(question.optString("type")));
    }

    /**
     * A click-map or scatter answer as it is kept and echoed: the points with their types; null when
     * it does not fit the question (kind, number of points, range, item ids).
     */
    private static JSONArray pointAnswer(JSONObject question, String message, JSONObject data) throws JSONException {
        boolean clickMap = message.equals("DeviceClickMapPollAnswer");
        JSONArray given = data.optJSONArray(clickMap ? "answerPoints" : "items");
        if (!(clickMap ? "clickmap" : "scatter").equals(question.optString("type")) || given == null
                || (clickMap && given.length() > question.getInt("maxNumSel"))) {
            return null;
        }
        JSONArray points = new JSONArray();
        java.util.Set<Integer> placed = new java.util.HashSet<>();
        for (int i = 0; i < given.length(); i++) {
            JSONObject point = given.getJSONObject(i);
            if (clickMap) {
                // Fractions of the image's width and height.
                double x = point.optDouble("x", -1);
                double y = point.optDouble("y", -1);
                if (!(x >= 0 && x <= 1 && y >= 0 && y <= 1)) {
                    return null;
                }
                points.put(new JSONObject().put("@type", "DeviceClickMapAnswerPoint").put("x", new StandInLeaderboard.Decimal(x))
                        .put("y", new StandInLeaderboard.Decimal(y)));
            } else {
                int item = point.optInt("itemId", -1);
                int x = point.optInt("x", Integer.MIN_VALUE);
                int y = point.optInt("y", Integer.MIN_VALUE);
                if (!itemIds(question).contains(item) || !placed.add(item) || x < question.getInt("minX") || x > question.getInt("maxX")
                        || y < question.getInt("minY") || y > question.getInt("maxY")) {
                    return null;
                }
                points.put(new JSONObject().put("@type", "DeviceScatterPlotItem").put("itemId", item).put("x", x).put("y", y));
            }
        }
        return points;
    }

    private static java.util.Set<Integer> itemIds(JSONObject question) throws JSONException {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (int i = 0; i < question.getJSONArray("items").length(); i++) {
            ids.add(question.getJSONArray("items").getJSONObject(i).getInt("id"));
        }
        return ids;
    }

    /**
     * DeviceQuestionData of a click map (its image at the server's /images/ path, no predefined
     * points) or a scatter plot; in the results state with its result and the click map's correct
     * areas.
     */
    private JSONObject pointQuestionData(JSONObject poll, JSONObject q) throws JSONException {
        boolean results = "results".equals(poll.getString("pollState"));
        Map<String, JSONArray> answers = voters(poll, q.getInt("id"));
        JSONObject data = new JSONObject().put("@type", "DeviceQuestionData");
        if (q.getString("type").equals("clickmap")) {
            data.put("question", new JSONObject().put("@type", "DeviceClickMapVoteQuestion").put("id", q.getInt("id"))
                    .put("text", q.getString("text")).put("image", "http://127.0.0.1:" + port.getAsInt() + "/images/" + q.getString("image"))
                    .put("options", new JSONArray()).put("maxNumberSelections", q.getInt("maxNumSel")));
            if (results) {
                JSONArray areas = new JSONArray();
                for (int i = 0; i < q.getJSONArray("correctAreas").length(); i++) {
                    JSONObject area = q.getJSONArray("correctAreas").getJSONObject(i);
                    areas.put(new JSONObject().put("@type", "DeviceClickMapCorrectAnswer")
                            .put("x", new StandInLeaderboard.Decimal(area.getDouble("x"))).put("y", new StandInLeaderboard.Decimal(area.getDouble("y")))
                            .put("xRadius", new StandInLeaderboard.Decimal(area.getDouble("xRadius")))
                            .put("yRadius", new StandInLeaderboard.Decimal(area.getDouble("yRadius"))));
                }
                data.put("pollResult", clickMapResult(poll, q, answers)).put("correctAnswer", new JSONObject()
                        .put("@type", "DeviceClickMapQuestionCorrectAnswer").put("deviceVoteQuestionId", q.getInt("id"))
                        .put("correctAnswers", areas));
            }
        } else {
            JSONArray items = new JSONArray();
            for (int i = 0; i < q.getJSONArray("items").length(); i++) {
                JSONObject item = q.getJSONArray("items").getJSONObject(i);
                items.put(new JSONObject().put("@type", "DeviceVoteQuestionScatterPlotItem").put("id", item.getInt("id"))
                        .put("questionId", String.valueOf(q.getInt("id"))).put("text", item.getString("text")));
            }
            data.put("question", new JSONObject().put("@type", "DeviceVoteScatterPlotQuestion").put("id", q.getInt("id"))
                    .put("text", q.getString("text")).put("minX", q.getInt("minX")).put("maxX", q.getInt("maxX"))
                    .put("minY", q.getInt("minY")).put("maxY", q.getInt("maxY")).put("xText", q.getString("xText"))
                    .put("yText", q.getString("yText")).put("items", items));
            if (results) {
                data.put("pollResult", scatterResult(poll, q, answers));
            }
        }
        return data;
    }

    /**
     * Every respondent's points (points at the same place counted together) and how many
     * respondents placed a point in a correct area.
     */
    private static JSONObject clickMapResult(JSONObject poll, JSONObject q, Map<String, JSONArray> answers) throws JSONException {
        Map<String, JSONObject> points = new LinkedHashMap<>();
        int correct = 0;
        for (JSONArray placed : answers.values()) {
            boolean inArea = false;
            for (int i = 0; i < placed.length(); i++) {
                double x = placed.getJSONObject(i).getDouble("x");
                double y = placed.getJSONObject(i).getDouble("y");
                JSONObject point = points.get(x + "," + y);
                if (point == null) {
                    point = new JSONObject().put("@type", "DeviceClickMapPollResultPoint").put("x", new StandInLeaderboard.Decimal(x))
                            .put("y", new StandInLeaderboard.Decimal(y)).put("count", 0);
                    points.put(x + "," + y, point);
                }
                point.put("count", point.getInt("count") + 1);
                for (int a = 0; a < q.getJSONArray("correctAreas").length(); a++) {
                    JSONObject area = q.getJSONArray("correctAreas").getJSONObject(a);
                    double dx = (x - area.getDouble("x")) / area.getDouble("xRadius");
                    double dy = (y - area.getDouble("y")) / area.getDouble("yRadius");
                    inArea |= dx * dx + dy * dy <= 1;
                }
            }
            correct += inArea ? 1 : 0;
        }
        double percentage = answers.isEmpty() ? 0 : correct * 100.0 / answers.size();
        return new JSONObject().put("@type", "DeviceClickMapQuestionPollResult").put("pollId", poll.getInt("pollId"))
                .put("questionId", q.getInt("id")).put("respondentCount", answers.size()).put("correctAnswerCount", correct)
                .put("correctAnswerPercentageText", String.format(Locale.US, "%.0f%%", percentage))
                .put("resultPoints", new JSONArray(points.values()));
    }

    /** Each placed item's average place; items nobody placed are left out. */
    private static JSONObject scatterResult(JSONObject poll, JSONObject q, Map<String, JSONArray> answers) throws JSONException {
        JSONArray items = new JSONArray();
        for (int id : new java.util.TreeSet<>(itemIds(q))) {
            double x = 0;
            double y = 0;
            int count = 0;
            for (JSONArray placed : answers.values()) {
                for (int i = 0; i < placed.length(); i++) {
                    if (placed.getJSONObject(i).getInt("itemId") == id) {
                        x += placed.getJSONObject(i).getInt("x");
                        y += placed.getJSONObject(i).getInt("y");
                        count++;
                    }
                }
            }
            if (count > 0) {
                items.put(new JSONObject().put("@type", "DevicePollResultScatterPlotItem").put("itemId", id)
                        .put("x", new StandInLeaderboard.Decimal(x / count)).put("y", new StandInLeaderboard.Decimal(y / count)));
            }
        }
        return new JSONObject().put("@type", "DeviceScatterPlotQuestionPollResult").put("pollId", poll.getInt("pollId"))
                .put("resultItems", items).put("resultItemsNoCollisions", items);
    }
}
