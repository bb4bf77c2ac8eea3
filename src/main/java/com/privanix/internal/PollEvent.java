package com.privanix.internal;

/**
 * A poll event for the poll screen: the poll state (SessionHolder) or the answer status
 * (AnswerStatusEvent).
 */
public interface PollEvent extends DelegateProvider {
}
