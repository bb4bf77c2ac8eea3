/*
 * Survey message holding one numeric answer: the question id, the answer time and a value that may
 * be null. toAPIQuestionAnswer turns it into a NumericAnswer with the same question id and value,
 * leaving out the answer time.
 */
package com.privanix.internal;

public class DeviceSurveyQuestionNumericAnswer extends SessionSurveyMessage implements QuestionAnswerConvertible, SurveyResponse, NumberConvertible, EmptyMarker {
    public static final String MESSAGE_NAME = "DeviceSurveyQuestionNumericAnswer";

    public String questionId;
    public long answerTime;
    public Double response;

    public DeviceSurveyQuestionNumericAnswer() {}

    public DeviceSurveyQuestionNumericAnswer(String questionId, long answerTime, Double response) {
        this.questionId = questionId;
        this.answerTime = answerTime;
        this.response = response;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    @Override
    public QuestionAnswer toAPIQuestionAnswer() {
        return new NumericAnswer(this.questionId, this.response);
    }
}
