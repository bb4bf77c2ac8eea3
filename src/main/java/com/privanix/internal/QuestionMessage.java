package com.privanix.internal;

/**
 * Base of the poll question messages.
 */
public abstract class QuestionMessage extends PollServiceMessage {
}
