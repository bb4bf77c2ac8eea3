/*
 * Records which choices were picked for one survey question and when, and converts them into a
 * MultipleChoiceAnswer keyed by the question id.
 */
package com.privanix.internal;

import java.util.List;

public class SurveyMultipleChoiceAnswer extends SessionSurveyMessage implements QuestionAnswerConvertible, ChoiceConvertible, EmptyMarker {
    public static final String MESSAGE_NAME = "DeviceSurveyQuestionMultipleChoiceAnswer";

    public String questionId;
    public long answerTime;
    public List<String> selectedChoices;

    /**
     * The no-argument form leaves questionId and selectedChoices null and answerTime zero until
     * they are set.
     */
    public SurveyMultipleChoiceAnswer() {}

    public SurveyMultipleChoiceAnswer(String questionId, long answerTime, List<String> selectedChoices) {
        this.questionId = questionId;
        this.answerTime = answerTime;
        this.selectedChoices = selectedChoices;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    @Override
    public QuestionAnswer toAPIQuestionAnswer() {
        // answerTime is not carried into the converted answer.
        return new MultipleChoiceAnswer(questionId, selectedChoices);
    }
}
