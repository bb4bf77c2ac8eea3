/*
 * Wire message for one open-text survey answer: the question id, the answer time and the text. The
 * empty constructor lets the message layer fill the public fields, and the full constructor builds
 * an answer to send.
 */
package com.privanix.internal;

/**
 * Open text survey answer.
 */
public class SurveyOpenTextAnswer extends SessionSurveyMessage implements QuestionAnswerConvertible, StringConvertible, EmptyMarker {

    public static final String MESSAGE_NAME = "DeviceSurveyQuestionOpenTextAnswer";

    public String questionId;
    public long answerTime;
    public String response;

    public SurveyOpenTextAnswer() {
    }

    public SurveyOpenTextAnswer(String questionId, long answerTime, String response) {
        this.questionId = questionId;
        this.answerTime = answerTime;
        this.response = response;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /**
     * The answerTime field is not carried over to the OpenTextAnswer.
     */
    @Override
    public QuestionAnswer toAPIQuestionAnswer() {
        return new OpenTextAnswer(questionId, response);
    }
}
