// Stand-in for the meeting server's leaderboard (part of the stand-in server, see StandInServer):
// computed from the votes of a meeting's poll on its questions with a correct answer
// ("correctChoiceIds" in polls.json), one point for each vote that picks exactly the correct choices.
// Users who answered none of those questions are not ranked.
package com.teltevex.meetoo.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StandInLeaderboard {

    private final JSONObject poll;

    private final String leaderboardId;

    /** Points by user id, for the users who answered a question with a correct answer. */
    private final Map<String, Integer> scores = new HashMap<>();

    private int questionsAsked = 0;

    /** The leaderboard of the poll from its votes by question id, then user id. */
    StandInLeaderboard(JSONObject poll, Map<Integer, Map<String, JSONArray>> votes, String leaderboardId) throws JSONException {
        this.poll = poll;
        this.leaderboardId = leaderboardId;
        JSONArray questions = poll.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONArray correct = questions.getJSONObject(i).optJSONArray("correctChoiceIds");
            if (correct == null) {
                continue;
            }
            questionsAsked++;
            Map<String, JSONArray> byUser = votes.getOrDefault(questions.getJSONObject(i).getInt("id"), new HashMap<>());
            for (Map.Entry<String, JSONArray> vote : byUser.entrySet()) {
                scores.merge(vote.getKey(), ids(vote.getValue()).equals(ids(correct)) ? 1 : 0, Integer::sum);
            }
        }
    }

    /** DeviceLeaderboardCommonInformation; no average while nobody has answered. */
    JSONObject info() throws JSONException {
        JSONObject info = new JSONObject().put("@type", "DeviceLeaderboardCommonInformation")
                .put("sessionId", poll.getInt("sessionId")).put("leaderboardId", leaderboardId)
                .put("nrOfQuestionsAsked", questionsAsked).put("nrOfRespondents", scores.size());
        if (!scores.isEmpty()) {
            int total = 0;
            for (int score : scores.values()) {
                total += score;
            }
            info.put("averageScore", new Decimal((double) total / scores.size()));
        }
        return info;
    }

    /** DeviceLeaderboardUserInformationResponse: the user's score and rank (one more than the users
     *  with a higher score), or no user information for a user without answers. */
    JSONObject userInformation(String userId) throws JSONException {
        JSONObject response = new JSONObject().put("@type", "DeviceLeaderboardUserInformationResponse");
        Integer score = scores.get(userId);
        if (score != null) {
            int position = 1;
            for (int other : scores.values()) {
                if (other > score) {
                    position++;
                }
            }
            response.put("userInformation", new JSONObject().put("@type", "DeviceLeaderboardUserInformation")
                    .put("leaderboardId", leaderboardId).put("userId", userId).put("position", position).put("score", score));
        }
        return response;
    }

    /** A double that org.json writes with its decimal point, as the client's Double fields need
     *  (org.json writes 1.0 as 1, which the client drops). */
    static final class Decimal extends Number {
        private final double value;

        Decimal(double value) {
            this.value = value;
        }

        @Override
        public double doubleValue() {
            return value;
        }

        @Override
        public float floatValue() {
            return (float) value;
        }

        @Override
        public int intValue() {
            return (int) value;
        }

        /** Never equal to the value, so org.json does not take it for a whole number. */
        @Override
        public long longValue() {
            return Long.MIN_VALUE;
        }

        @Override
        public String toString() {
            return Double.toString(value);
        }
    }

    private static Set<Integer> ids(JSONArray array) throws JSONException {
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
        return ids;
    }
}
