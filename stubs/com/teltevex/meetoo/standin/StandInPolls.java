// Stand-in for the meeting server's polls (part of the stand-in server, see StandInServer): the
// polls seeded from polls.json beside this file, one per meeting, with choice questions (split votes
// with a "weightingSetting") and, by their "type", click maps (an image served by the server), scatter
// plots, ratings, numeric inputs, open texts, words and sliders (which the client shows as an info
// text). Votes and answers are kept per question and user (a new one replaces the user's old one, a
// clear removes it); results are counted from them: votes or weighted sums, points, averages and
// counts per value, the texts, and a word cloud image served at /wordclouds/POLL/QUESTION.png. The
// poll state goes out with the join and as a broadcast on each change; in the results state it
// carries the leaderboard (StandInLeaderboard.java).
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
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StandInPolls {

    /** Seeded polls by access code, as in polls.json; pollState changes in place. */
    private final Map<String, JSONObject> polls = new HashMap<>();

    /** Votes by poll id, question id, then user id: the ids of the user's choices. */
    private final Map<Integer, Map<Integer, Map<String, JSONArray>>> votes = new HashMap<>();

    /** The other answers by poll id, question id, then user id: the answer as the status echoes it. */
    private final Map<Integer, Map<Integer, Map<String, JSONObject>>> answers = new HashMap<>();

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
                && !message.equals("DeviceClickMapPollAnswer") && !message.equals("DeviceScatterPlotPollAnswer")
                && !message.equals("DeviceWeightedVotePollAnswer") && !message.equals("DeviceNumericPollAnswer")
                && !message.equals("DeviceOpenTextPollAnswer")) {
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
        Map<String, JSONObject> given = answers.computeIfAbsent(poll.getInt("pollId"), k -> new HashMap<>())
                .computeIfAbsent(question.getInt("id"), k -> new LinkedHashMap<>());
        if (message.equals("DeviceClearPollAnswerVer2")) {
            byUser.remove(userId);
            given.remove(userId);
        } else if (message.equals("DeviceClickMapPollAnswer") || message.equals("DeviceScatterPlotPollAnswer")) {
            JSONArray points = pointAnswer(question, message, data);
            if (points == null) {
                socket.send(StandInServer.failure(requestId, "DeviceInvalidPollAnswerException"));
                return true;
            }
            byUser.put(userId, points);
        } else if (!message.equals("DeviceVotePollAnswerVer2")) {
            JSONObject answer = answer(question, message, data);
            if (answer == null) {
                socket.send(StandInServer.failure(requestId, "DeviceInvalidPollAnswerException"));
                return true;
            }
            given.put(userId, answer.put("sessionId", poll.getInt("sessionId")).put("pollId", poll.getInt("pollId"))
                    .put("questionId", question.getInt("id")));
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

    /** A weighted vote, number or text that fits the question, as the answer status echoes it; null
     *  when it does not fit. A split vote gives each choice a weight above 0, in all at most the
     *  question's distributable weight; a plain weighted vote (weights -1) counts one per choice. */
    private static JSONObject answer(JSONObject question, String message, JSONObject data) throws JSONException {
        String type = question.optString("type", "choice");
        if (message.equals("DeviceWeightedVotePollAnswer") && question.has("weightingSetting")) {
            JSONArray choices = data.optJSONArray("choices");
            JSONArray ids = new JSONArray();
            JSONArray echoed = new JSONArray();
            double sum = 0;
            for (int i = 0; choices != null && i < choices.length(); i++) {
                JSONObject choice = choices.getJSONObject(i);
                double weight = choice.optDouble("weight", -1);
                if (data.optBoolean("isSplitAnswer") && !(weight > 0)) {
                    return null;
                }
                sum += Math.max(weight, 0);
                ids.put(choice.optInt("choiceId", -1));
                echoed.put(new JSONObject().put("@type", "DeviceWeightedVoteChoice").put("choiceId", choice.optInt("choiceId"))
                        .put("weight", new StandInLeaderboard.Decimal(weight)).put("weightStr", choice.optString("weightStr", null)));
            }
            if (!validVote(question, ids) || sum > question.optDouble("distributableWeight", Double.MAX_VALUE) + 1e-9) {
                return null;
            }
            return new JSONObject().put("@type", "DeviceWeightedVotePollAnswer").put("isSplitAnswer", data.optBoolean("isSplitAnswer"))
                    .put("choices", echoed);
        }
        if (message.equals("DeviceNumericPollAnswer") && (type.equals("rating") || type.equals("inputfield"))) {
            double value = data.optDouble("value", Double.NaN);
            if (!(value >= question.getDouble("min") && value <= question.getDouble("max"))) {
                return null;
            }
            return new JSONObject().put("@type", "DeviceNumericPollAnswer").put("value", new StandInLeaderboard.Decimal(value));
        }
        if (message.equals("DeviceOpenTextPollAnswer") && (type.equals("text") || type.equals("words"))) {
            String response = data.optString("response", "").trim();
            if (response.isEmpty() || (type.equals("text") && response.length() > question.getInt("maxLength"))) {
                return null;
            }
            String[] words = response.split("\\s+");
            if (type.equals("words") && words.length > question.getInt("maxWordCount")) {
                return null;
            }
            for (String word : words) {
                if (type.equals("words") && word.length() > question.getInt("maxWordLength")) {
                    return null;
                }
            }
            return new JSONObject().put("@type", "DeviceOpenTextPollAnswer").put("response", response);
        }
        return null;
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
            if (q.has("type")) {
                JSONObject data = new JSONObject().put("@type", "DeviceQuestionData").put("question", typedQuestion(poll, q));
                if ("results".equals(poll.getString("pollState"))) {
                    data.put("pollResult", typedResult(poll, q));
                }
                questionData.put(data);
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
                    .put("maxNumSel", q.getInt("maxNumSel")).put("choices", choices)
                    .put("weightingSetting", q.optString("weightingSetting", null))
                    .put("distributableWeight", q.has("distributableWeight") ? new StandInLeaderboard.Decimal(q.getDouble("distributableWeight")) : null));
            if ("results".equals(poll.getString("pollState"))) {
                data.put("pollResult", q.has("weightingSetting") ? weightedResult(poll, q) : result(poll, q.getInt("id")));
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

    /** The question message of a question with a "type": a numeric question (rating, inputfield, or
     *  slider, which the client does not answer and shows as an info text), an open text or words. */
    private static JSONObject typedQuestion(JSONObject poll, JSONObject q) throws JSONException {
        JSONObject message = new JSONObject().put("id", q.getInt("id")).put("sessionId", poll.getInt("sessionId"))
                .put("text", q.getString("text"));
        switch (q.getString("type")) {
            case "text":
                return message.put("@type", "DeviceOpenTextVoteQuestion").put("resultFormat", "LIST").put("maxLength", q.getInt("maxLength"));
            case "words":
                return message.put("@type", "DeviceOpenTextVoteQuestion").put("resultFormat", "WORD_CLOUD")
                        .put("maxWordCount", q.getInt("maxWordCount")).put("maxWordLength", q.getInt("maxWordLength"));
            default:
                return message.put("@type", "DeviceNumericVoteQuestion").put("uiType", q.getString("type"))
                        .put("min", new StandInLeaderboard.Decimal(q.getDouble("min"))).put("max", new StandInLeaderboard.Decimal(q.getDouble("max")))
                        .put("numberOfDecimals", q.getInt("numberOfDecimals")).put("resultFormat", q.getString("resultFormat"));
        }
    }

    /** The answers to one question by user id, in the order first given. */
    private Map<String, JSONObject> given(JSONObject poll, int questionId) throws JSONException {
        return answers.getOrDefault(poll.getInt("pollId"), new HashMap<>()).getOrDefault(questionId, new LinkedHashMap<>());
    }

    /** The result of a question with a "type": the texts, the word cloud's URL, or the average and the
     *  answers per value (per star for a rating); none for a slider. */
    private JSONObject typedResult(JSONObject poll, JSONObject q) throws JSONException {
        int pollId = poll.getInt("pollId");
        int questionId = q.getInt("id");
        JSONObject result = new JSONObject().put("pollId", pollId).put("questionId", questionId);
        switch (q.getString("type")) {
            case "text": {
                JSONArray responses = new JSONArray();
                for (JSONObject answer : given(poll, questionId).values()) {
                    responses.put(new JSONObject().put("@type", "DevicePollResultTextItem").put("text", answer.getString("response")));
                }
                return result.put("@type", "DeviceOpenTextQuestionPollResult").put("responses", responses);
            }
            case "words":
                return result.put("@type", "DeviceWordCloudQuestionPollResult")
                        .put("wordCloudUrl", "http://127.0.0.1:" + port.getAsInt() + "/wordclouds/" + pollId + "/" + questionId + ".png");
            case "rating":
            case "inputfield": {
                Map<Double, Integer> counts = new java.util.TreeMap<>();
                for (double star = q.getDouble("min"); q.getString("type").equals("rating") && star <= q.getDouble("max"); star++) {
                    counts.put(star, 0);
                }
                double sum = 0;
                for (JSONObject answer : given(poll, questionId).values()) {
                    counts.merge(answer.getDouble("value"), 1, Integer::sum);
                    sum += answer.getDouble("value");
                }
                int respondents = given(poll, questionId).size();
                JSONArray chart = new JSONArray();
                for (Map.Entry<Double, Integer> count : counts.entrySet()) {
                    double percentage = respondents == 0 ? 0 : count.getValue() * 100.0 / respondents;
                    chart.put(new JSONObject().put("@type", "DeviceNumericChartData").put("count", count.getValue())
                            .put("responseBucket", new StandInLeaderboard.Decimal(count.getKey()))
                            .put("percentage", new StandInLeaderboard.Decimal(percentage))
                            .put("percentageFormatted", String.format(Locale.US, "%.0f%%", percentage)));
                }
                result.put("@type", "DeviceNumericQuestionPollResult").put("respondentCount", respondents)
                        .put("numericQuestionResultChartData", chart);
                if (respondents > 0) {
                    result.put("averageResponse", new StandInLeaderboard.Decimal(sum / respondents))
                            .put("averageResponseFormatted", String.format(Locale.US, "%.1f", sum / respondents));
                }
                return result;
            }
            default:
                return null;
        }
    }

    /** A split question's result: the sum of the weights per choice (a plain weighted vote counts
     *  one) and its percentage of all weights given. */
    private JSONObject weightedResult(JSONObject poll, JSONObject q) throws JSONException {
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (int c = 0; c < q.getJSONArray("choices").length(); c++) {
            sums.put(q.getJSONArray("choices").getJSONObject(c).getInt("id"), 0.0);
        }
        double total = 0;
        for (JSONObject answer : given(poll, q.getInt("id")).values()) {
            for (int c = 0; c < answer.getJSONArray("choices").length(); c++) {
                JSONObject choice = answer.getJSONArray("choices").getJSONObject(c);
                double weight = choice.getDouble("weight") > 0 ? choice.getDouble("weight") : 1;
                sums.merge(choice.getInt("choiceId"), weight, Double::sum);
                total += weight;
            }
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Double> sum : sums.entrySet()) {
            double percentage = total == 0 ? 0 : sum.getValue() * 100 / total;
            String text = String.format(Locale.US, "%.1f%%", percentage);
            String votes = new java.math.BigDecimal(Double.toString(sum.getValue())).stripTrailingZeros().toPlainString();
            items.put(new JSONObject().put("@type", "DevicePollResultChoiceItem").put("choiceId", sum.getKey())
                    .put("voteCount", Math.round(sum.getValue())).put("votePercentage", percentage)
                    .put("votePercentageText", text).put("formattedVoteResult", votes + " (" + text + ")"));
        }
        return new JSONObject().put("@type", "DeviceVoteQuestionPollResult").put("pollId", poll.getInt("pollId"))
                .put("questionId", q.getInt("id")).put("choices", items);
    }

    /** The answers to one question of the meeting's poll by user id (votes are in counts). */
    Map<String, JSONObject> answers(String accessCode, int questionId) throws JSONException {
        return new LinkedHashMap<>(given(polls.get(accessCode), questionId));
    }

    /** How often each word was given to a words question, most frequent first. */
    Map<String, Integer> wordCounts(String accessCode, int questionId) throws JSONException {
        Map<String, Integer> counts = new HashMap<>();
        for (JSONObject answer : given(polls.get(accessCode), questionId).values()) {
            for (String word : answer.getString("response").toLowerCase(Locale.ROOT).split("\\s+")) {
                counts.merge(word, 1, Integer::sum);
            }
        }
        Map<String, Integer> sorted = new LinkedHashMap<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(count -> sorted.put(count.getKey(), count.getValue()));
        return sorted;
    }

    /** GET /wordclouds/POLL/QUESTION.png: the words question's words drawn in rows, larger the more
     *  often given; 404 for another path. */
    MockResponse serveHttp(String path) throws JSONException, IOException {
        String[] parts = path.split("[/.]");
        for (JSONObject poll : polls.values()) {
            if (parts.length == 5 && parts[2].equals(String.valueOf(poll.getInt("pollId")))) {
                JSONObject q = question(poll, Integer.parseInt(parts[3]));
                if (q != null && "words".equals(q.optString("type"))) {
                    System.setProperty("java.awt.headless", "true");
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics2D g = image.createGraphics();
                    g.setColor(java.awt.Color.WHITE);
                    g.fillRect(0, 0, 600, 300);
                    g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    Map<String, Integer> counts = wordCounts(poll.getString("accessCode"), q.getInt("id"));
                    int most = counts.isEmpty() ? 1 : counts.values().iterator().next();
                    int x = 20, y = 20, rowHeight = 0, i = 0;
                    for (Map.Entry<String, Integer> count : counts.entrySet()) {
                        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 16 + 32 * count.getValue() / most));
                        java.awt.FontMetrics metrics = g.getFontMetrics();
                        if (x + metrics.stringWidth(count.getKey()) > 580) {
                            x = 20;
                            y += rowHeight;
                            rowHeight = 0;
                        }
                        rowHeight = Math.max(rowHeight, metrics.getHeight());
                        g.setColor(new java.awt.Color[] {new java.awt.Color(0x1565C0), new java.awt.Color(0x2E7D32), new java.awt.Color(0xC62828)}[i++ % 3]);
                        g.drawString(count.getKey(), x, y + metrics.getAscent());
                        x += metrics.stringWidth(count.getKey()) + 16;
                    }
                    g.dispose();
                    okio.Buffer png = new okio.Buffer();
                    javax.imageio.ImageIO.write(image, "png", png.outputStream());
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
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
        for (Map<String, JSONObject> question : this.answers.getOrDefault(pollId, new HashMap<>()).values()) {
            if (question.containsKey(userId)) {
                answers.put(question.get(userId));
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
