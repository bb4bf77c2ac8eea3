package com.privanix.internal;

/**
 * Removes the answer to one question from a partial survey answer.
 */
public class SurveyClearAnswer extends SessionSurveyMessage implements QuestionAnswerConvertible, EmptyMarker {

    public static final String MESSAGE_NAME = "DeviceSurveyQuestionClearAnswer";

    public String questionId;
    public long answerTime;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /** A cleared question has no answer. */
    @Override
    public QuestionAnswer toAPIQuestionAnswer() {
        // Callers converting answers must handle null here, since a cleared question has no answer
        // object.
        return null;
    }
}
