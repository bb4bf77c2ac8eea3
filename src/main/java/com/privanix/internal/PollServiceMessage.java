package com.privanix.internal;

/**
 * Base of the poll service's messages: questions, results, answers and leaderboard items.
 */
public abstract class PollServiceMessage extends SessionMessage {
    @Override
    public String serviceName() {
        // Every poll message uses this service name unless it overrides it.
        return "pollservice-1_0";
    }
}
