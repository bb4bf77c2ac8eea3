package com.drabevan.reactor.appuilib.question;

import java.math.BigDecimal;
import java.util.List;

/**
 * A ThresholdQuestion is a VotableQuestion that limits the number of selected choices to the threshold.
 */
public class ThresholdQuestion extends VotableQuestion {

    /**
     * getMinimum returns threshold and getMaximum returns limit2.
     */
    protected Integer limit2, threshold;

    public ThresholdQuestion(String id, String user_email, String user_phone, final String body, List<RangedAnswer> choices, Integer limit2, Integer threshold, VotingMode votingMode, BigDecimal weight, Integer weightMax, boolean votingOpen) {
        super(id, user_email, user_phone, body, choices, votingMode, weight, weightMax, votingOpen);
        this.limit2 = limit2;
        this.threshold = threshold;
    }

    @Override
    boolean isValid() {
        return true;
    }

    @Override
    boolean isFinished() {
        return false;
    }

    /**
     * Selects the given choice, deselecting it if it is already selected. Choices are constrained
     * by the threshold.
     *
     * @param choice the number to select or deselect.
     * @param toggle not used.
     */
    @Override
    public void applyChoice(RangedAnswer choice, boolean toggle) {
        // quit without modifying the choice if the user has already submitted an answer
        if(isSelected()) {
            return;
        }
        // do not allow selection if we are at the threshold limit
        if(!choice.isValid() && countChecked() >= threshold) {
            return;
        }
        // toggle the value of the choice
        choice.setValid(!choice.isValid());
    }

    /**
     * Returns 8 only for closed weighted modes, and 1 in every other case.
     */
    @Override
    public int getType() {
        if(getVotingMode ().equals(VotingMode.WEIGHTED_WITH_OPTIONAL_SPLIT) || getVotingMode().equals(VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT)) {
            if(isClosed()) {
                return 8;
            }
        }
        return 1;
    }

    @Override
    public Integer getMinimum() {
        return threshold;
    }

    @Override
    public Integer getMaximum() {
        return limit2;
    }

    /** The fewest choices. */
    public int getMinChoiceNum() {
        return limit2;
    }

    /** The most choices. */
    public int getMaxChoiceNum() {
        return threshold;
    }
}
