package com.privanix.internal;

/**
 * Base of the correct-answer messages of poll questions.
 */
public abstract class CorrectAnswerBase extends PollServiceMessage {
}
