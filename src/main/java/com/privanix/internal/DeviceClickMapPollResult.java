/*
 * Poll-result message for a click-map question that exposes its raw vote and point lists as the
 * app's result types. Each getter builds a new list on every call, converting item by item in the
 * source order.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class DeviceClickMapPollResult extends PollServiceMessage implements PollResultProvider {
    /**
     * Returned by messageName to identify this message type.
     */
    public static final String MESSAGE_NAME = "DeviceClickMapQuestionPollResult";

    public Integer pollId;
    public List<ChoiceVoteResult> choices;
    public Integer questionId;
    public String correctAnswerPercentageText;
    public List<ResultPoint> resultPoints;
    public Integer correctAnswerCount;
    public Integer respondentCount;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /**
     * Copies each ChoiceVoteResult's id, vote count, percentage, percentage text and formatted
     * result into a PollAnswerOption, keeping list order.
     */
    public List<PollAnswerOption> getResultChoices() {
        if (choices != null) {
            List<PollAnswerOption> choices1 = new ArrayList<PollAnswerOption>();

            for (ChoiceVoteResult cho : choices) {
                PollAnswerOption ao = new PollAnswerOption(cho.choiceId, cho.voteCount, cho.votePercentage, cho.votePercentageText, cho.formattedVoteResult);
                choices1.add(ao);
            }
            return choices1;
        }
        // A missing choices list yields null rather than an empty list, so callers must check for
        // null.
        return null;
    }

    public List<PollChoice> getResultPoints() {
        if (resultPoints != null) {
            List<PollChoice> points = new ArrayList<>();

            for (ResultPoint point : resultPoints) {
                // Each point keeps its x, y and count, so a point (3, 7) with 5 hits becomes
                // PollChoice(3, 7, 5). A null resultPoints list returns null below.
                PollChoice ao = new PollChoice(point.x, point.y, point.count);
                points.add(ao);
            }
            return points;
        }
        return null;
    }
}
