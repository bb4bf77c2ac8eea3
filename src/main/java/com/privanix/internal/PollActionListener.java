/*
 * Callbacks for poll updates, poll results and poll closing.
 */
package com.privanix.internal;

public interface PollActionListener {

    void onPollUpdate(PollUpdate pollUpdate);

    void onPollResults(PollResults pollResults);

    void onPollClosed();
}
