/*
 * Single-choice VotableQuestion: the minimum and maximum are both 1. applyChoice makes at most one
 * answer valid at a time, and getType reports 7 only for closed questions in either weighted
 * voting mode.
 */
package com.drabevan.reactor.appuilib.question;

import java.math.BigDecimal;
import java.util.List;

public class WeightedQuestion extends VotableQuestion {
    public WeightedQuestion(String uuid, String title, String description, String prompt, List<RangedAnswer> choices, VotingMode votingMode, BigDecimal zoom, Integer maxVotes, boolean allowVoting) {
        super(uuid, title, description, prompt, choices, votingMode, zoom, maxVotes, allowVoting);
    }

    @Override
    Integer getMinimum() {
        return 1;
    }

    @Override
    Integer getMaximum() {
        return 1;
    }

    @Override
    boolean isValid() {
        return false;
    }

    @Override
    boolean isFinished() {
        return true;
    }

    /**
     * Every other answer is cleared. With maybe set, the chosen answer toggles, so picking an
     * answer that is already valid leaves none selected.
     */
    @Override
    public void applyChoice(RangedAnswer selectedChoice, boolean maybe) {
        for (RangedAnswer answer : choices) {
            boolean selected = answer == selectedChoice;

            if (selected && maybe) {
                selected = !answer.isValid();
            }
            answer.setValid(selected);
        }
    }

    @Override
    public int getType() {
        // Both checks must pass: an open weighted question, or a closed question in any other
        // mode, gives 0.
        if (!(getVotingMode().equals(VotingMode.WEIGHTED_WITH_OPTIONAL_SPLIT) ||
                getVotingMode().equals(VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT))) {
            return 0;
        }

        if (!isClosed()) {
            return 0;
        }

        return 7;
    }
}
