package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a choice question: the votes per choice.
 */
public abstract class ChoicePollResult extends PollServiceMessage implements PollResult {
    public Integer pollId;
    public Integer questionId;
    public List<ChoiceVoteResult> choices;

    /** Null when no choices were sent. */
    public List<PollAnswerOption> getResultChoices() {
        if (choices == null) {
            return null;
        }
        List<PollAnswerOption> options = new ArrayList<>();
        for (ChoiceVoteResult c : choices) {
            // Keeps the order of choices; every entry must be non-null, since its fields are read
            // directly.
            options.add(new PollAnswerOption(c.choiceId, c.voteCount, c.votePercentage, c.votePercentageText, c.formattedVoteResult));
        }
        return options;
    }
}
