package com.privanix.internal;

import java.util.List;

/**
 * The poll as DeviceSessionPollState builds it: PollInfo with the session id, the poll id and the
 * poll type; results and correct answers are set after.
 */
public class Poll extends PollInfo {

    public Poll(Status status) {
        super(status);
    }

    public Poll(Status status, Integer sessionId, String pollId, String pollType) {
        super(status, sessionId, pollId, pollType);
    }

    /**
     * Results are stored through PollInfo's summaries setter.
     */
    public void setResults(List<NamedEntity> results) {
        setSummaries(results);
    }

    /**
     * Correct answers are stored through PollInfo's choices setter.
     */
    public void setCorrectAnswers(List<NamedBase> correctAnswers) {
        setChoices(correctAnswers);
    }
}
