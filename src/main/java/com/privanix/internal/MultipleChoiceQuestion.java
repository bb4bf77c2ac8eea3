/*
 * Represents a multiple-choice survey question with selection limits, a voting mode parsed from a
 * string, and an optional fixed weight that also decides the pool type. Choices are added one by
 * one through addAnswer and kept in insertion order. isSameAs compares two questions field by
 * field, including that order.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceQuestion extends SurveyQuestion {

    public enum VotingMode {

        OneManOneVote,
        Weighted,
        WeightedWithOptionalSplit,
        WeightedWithEnforcedSplit
    }

    public enum PoolType {

        DistributablePoolTypeQuestionProvided,
        DistributablePoolTypeProfileProvided
    }

    private List<SurveyChoice> answers = new ArrayList<SurveyChoice>();
    private Integer maxSelections;
    private Integer minSelections;
    private VotingMode votingMode;
    private PoolType poolType;
    private Double questionWeight;

    /**
     * Maps the wire strings weighted, split_optional and split_enforced to their modes. Null,
     * empty or any other string falls back to OneManOneVote, so an unknown mode never fails
     * construction.
     */
    private VotingMode parseVotingMode(String votingModeStr) {

        if ((votingModeStr == null) || (votingModeStr.length() == 0)) {
            return VotingMode.OneManOneVote;
        }

        if (votingModeStr.equals("weighted")) {
            return VotingMode.Weighted;
        } else if (votingModeStr.equals("split_optional")) {
            return VotingMode.WeightedWithOptionalSplit;
        } else if (votingModeStr.equals("split_enforced")) {
            return VotingMode.WeightedWithEnforcedSplit;
        } else {
            return VotingMode.OneManOneVote;
        }
    }

    public MultipleChoiceQuestion(
            String uid,
            String question,
            String type,
            Integer maxSelections,
            Integer minSelections,
            String votingModeStr,
            Double weight) {
        super(uid, question, type);

        this.maxSelections = maxSelections;
        this.minSelections = minSelections;
        this.votingMode = parseVotingMode(votingModeStr);

        // A weight supplied with the question makes the pool question-provided; without one the
        // pool is profile-provided and the weight stays null.
        if (weight != null) {
            this.poolType = PoolType.DistributablePoolTypeQuestionProvided;
            this.questionWeight = weight;
        } else {
            this.poolType = PoolType.DistributablePoolTypeProfileProvided;
            this.questionWeight = null;
        }
    }

    @Override
    public boolean isSameAs(SurveyQuestion other) {

        if (!super.isSameAs(other)) {
            return false;
        }

        if (!(other instanceof MultipleChoiceQuestion)) {
            return false;
        }

        MultipleChoiceQuestion o = (MultipleChoiceQuestion) other;

        // maxSelections and minSelections of this question must be non-null here, since equals is
        // called on them.
        if (!maxSelections.equals(o.getMaxSelections())) {
            return false;
        }

        if (!minSelections.equals(o.getMinSelections())) {
            return false;
        }

        if (votingMode != o.getVotingMode()) {
            return false;
        }

        // Weights match when both are null or both are equal; for example 2.0 against null, or
        // null against 2.0, returns false.
        if (
                (questionWeight == null) &&
                (o.getQuestionWeight() == null)
        ) {
            // Both weights unset
        } else {
            if (
                    (questionWeight == null) ||
                    (!questionWeight.equals(o.getQuestionWeight()))
            ) {
                return false;
            }
        }

        if (answers.size() != o.getAnswers().size()) {
            return false;
        }

        // Answers are compared position by position, so the same choices in a different order do
        // not count as the same question.
        for (int i = 0; i < answers.size(); i++) {
            SurveyChoice answer1 = answers.get(i);
            SurveyChoice answer2 = o.getAnswers().get(i);

            if (!answer1.isSameAs(answer2)) {
                return false;
            }
        }

        return true;
    }

    public void addAnswer(String uid, String answer) {
        // Recreates the list if it is null, so adding an answer does not depend on the list
        // existing.
        if (answers == null) {
            answers = new ArrayList<SurveyChoice>();
        }
        answers.add(new SurveyChoice(uid, answer));
    }

    public List<SurveyChoice> getAnswers() {
        return answers;
    }

    public Double getQuestionWeight() {
        return questionWeight;
    }

    public PoolType getPoolType() {
        return poolType;
    }

    public Integer getMinSelections() {
        return minSelections;
    }

    public Integer getMaxSelections() {
        return maxSelections;
    }

    public VotingMode getVotingMode() {
        return votingMode;
    }

    /**
     * Returns the same list object as getAnswers, so a change made through either is visible
     * through both.
     */
    public List<SurveyChoice> getChoices() {
        return answers;
    }

    /** The fixed question weight, or null. */
    public Double getTarget() {
        return questionWeight;
    }
}
