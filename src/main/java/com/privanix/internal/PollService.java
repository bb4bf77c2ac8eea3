package com.privanix.internal;

/**
 * The answer service the poll screens reach through MeetingClient.getAnswerService: the registry's
 * poll manager, fetched at call time.
 */
public class PollService {

    public void submitAnswer(QuestionAnswer answer, ConnectionCallback callback) {
        // The manager is looked up again on every call, never cached here.
        ServiceRegistry.getInstance().getPollManager().submitAnswer(answer, callback);
    }

    public void clearAnswer(String questionId, ConnectionCallback callback) {
        ServiceRegistry.getInstance().getPollManager().clearAnswer(questionId, callback);
    }
}
