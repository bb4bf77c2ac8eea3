package com.privanix.internal;

/**
 * The answer status event, as the poll screen names it; ValueHolder is the one published.
 */
public abstract class AnswerStatusEvent implements PollEvent {

    public abstract SurveyAnswerBatch getValue();

    /**
     * Another name for getValue(), which subclasses implement.
     */
    public SurveyAnswerBatch getBatch() {
        return getValue();
    }
}
