/*
 * Holds a batch of question answers for one context, with a timestamp and a sequence key. The
 * constructor turns the sequence number into its decimal string, so 7 becomes "7"; a null sequence
 * number throws NullPointerException.
 */
package com.privanix.internal;

import java.util.List;

public class SurveyAnswerBatch {
    private Integer timestamp;
    private String sequenceKey;
    private List<QuestionAnswer> answers;
    private Integer contextId;

    public SurveyAnswerBatch(Integer contextId, Integer sequenceNumber, List<QuestionAnswer> answers, Integer timestamp) {
        this.contextId = contextId;
        this.sequenceKey = sequenceNumber.toString();
        this.answers = answers;
        this.timestamp = timestamp;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public String getSequenceKey() {
        return sequenceKey;
    }

    public List<QuestionAnswer> getAnswers() {
        return answers;
    }

    public Integer getContextId() {
        return contextId;
    }
}
