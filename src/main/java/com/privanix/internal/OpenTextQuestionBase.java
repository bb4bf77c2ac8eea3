/*
 * An open-text survey question with two numeric limits that take defaults when absent and take
 * part in question equality.
 */
package com.privanix.internal;

public class OpenTextQuestionBase extends SurveyQuestion {
    private Integer maxCount;
    private Integer pageSize;

    public OpenTextQuestionBase(String id, String questionText, String type, Integer maxCount, Integer pageSize) {
        super(id, questionText, type);
        // Null arguments fall back to 100 and 20. Neither field is ever null afterwards, so
        // isSameAs can call equals on them directly.
        this.maxCount = maxCount == null ? 100 : maxCount;
        this.pageSize = pageSize == null ? 20 : pageSize;
    }

    @Override
    public boolean isSameAs(SurveyQuestion question) {
        if (!super.isSameAs(question)) {
            return false;
        }

        // A question of any other type never matches, even when the base fields agree.
        if(!(question instanceof OpenTextQuestionBase)){
            return false;
        }

        OpenTextQuestionBase otherQ = (OpenTextQuestionBase)question;
        if(!maxCount.equals(otherQ.maxCount)){
            return false;
        }

        if(!pageSize.equals(otherQ.pageSize)){
            return false;
        }

        return true;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /** The longest word allowed. */
    public Integer getOptions() {
        return pageSize;
    }

    /** The most words allowed. */
    public Integer getLimit() {
        return maxCount;
    }
}
