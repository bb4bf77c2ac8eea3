/*
 * Carries the device's poll answer status and converts each wire answer in it into the matching
 * answer model, so the poll screen can read them. The sessionId, pollId and version fields pass
 * through unchanged into the SurveyAnswerBatch.
 */
package com.privanix.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's confirmed answers to the current poll; version grows with each change, so a late
 * status is recognised as older.
 */
public class DevicePollAnswerStatus extends PollServiceMessage {
    public static final String MESSAGE_NAME = "DevicePollAnswerStatusVer2";

    public Integer sessionId;
    public Integer pollId;
    public Integer version;
    public List<SessionMessage> answers;

    /** The answers as the poll screen reads them; answer kinds it cannot show are left out. */
    public SurveyAnswerBatch getPollAnswerStatus() {
        // A null answers list yields an empty batch, not null.
        List<QuestionAnswer> list = new ArrayList<>();
        if (answers != null) {
            // Each supported wire type maps to one answer model. The integer question and choice
            // ids become strings through String.valueOf, so a null id becomes "null".
            for (SessionMessage m : answers) {
                if (m instanceof DeviceVotePollAnswer) {
                    DeviceVotePollAnswer a = (DeviceVotePollAnswer) m;
                    List<String> ids = new ArrayList<>();
                    for (Integer id : a.choiceIds) {
                        ids.add(String.valueOf(id));
                    }
                    // For example, questionId 5 with choiceIds [2, 9] becomes
                    // MultipleChoiceAnswer("5", ["2", "9"]).
                    list.add(new MultipleChoiceAnswer(String.valueOf(a.questionId), ids));
                } else if (m instanceof DeviceWeightedVotePollAnswer) {
                    DeviceWeightedVotePollAnswer a = (DeviceWeightedVotePollAnswer) m;
                    // A LinkedHashMap keeps the choices in wire order, and a repeated choiceId
                    // keeps only its last weight.
                    Map<String, BigDecimal> weights = new LinkedHashMap<>();
                    for (WeightedVoteChoice c : a.choices) {
                        // A null weightStr stays a null weight. A string that BigDecimal cannot
                        // parse throws NumberFormatException and aborts the whole conversion.
                        weights.put(String.valueOf(c.choiceId), c.weightStr != null ? new BigDecimal(c.weightStr) : null);
                    }
                    list.add(new WeightedChoiceAnswer(String.valueOf(a.questionId), weights));
                } else if (m instanceof OpenTextPollAnswer) {
                    OpenTextPollAnswer a = (OpenTextPollAnswer) m;
                    list.add(new OpenTextAnswer(String.valueOf(a.questionId), a.response));
                } else if (m instanceof DeviceNumericPollAnswer) {
                    DeviceNumericPollAnswer a = (DeviceNumericPollAnswer) m;
                    list.add(new NumericAnswer(String.valueOf(a.questionId), a.value));
                } else if (m instanceof DeviceClickMapPollAnswer) {
                    DeviceClickMapPollAnswer a = (DeviceClickMapPollAnswer) m;
                    List<NumericRange> points = new ArrayList<>();
                    for (AnswerPointData p : a.answerPoints) {
                        // Each stored point is turned back into the NumericRange that the
                        // click-map answer model uses.
                        points.add(p.toClickMapAnswerPoint());
                    }
                    list.add(new ClickMapAnswer(String.valueOf(a.questionId), points));
                } else if (m instanceof ScatterPlotPollAnswer) {
                    ScatterPlotPollAnswer a = (ScatterPlotPollAnswer) m;
                    List<ScatterPoint> points = new ArrayList<>();
                    for (ScatterPlotItem item : a.items) {
                        points.add(item.toScatterPlotQuestionAnswerItem());
                    }
                    list.add(new ScatterPlotAnswer(String.valueOf(a.questionId), points));
                }
            }
        }
        // The version is passed through so that the reader can compare a new batch with the one it
        // already holds.
        return new SurveyAnswerBatch(sessionId, pollId, list, version);
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
