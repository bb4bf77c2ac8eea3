package com.privanix.internal;

/**
 * Base of ValueHolder, the answer status event.
 */
public abstract class BaseHolder extends AnswerStatusEvent {
}
