/*
 * Implemented by types that can produce a QuestionAnswer for the API.
 */
package com.privanix.internal;

public interface QuestionAnswerConvertible {
    public QuestionAnswer toAPIQuestionAnswer();
}
