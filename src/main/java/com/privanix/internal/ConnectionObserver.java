package com.privanix.internal;

/**
 * Outcomes of a join attempt as the join screen's host handles them.
 */
public interface ConnectionObserver {

    void onJoinReset();

    /**
     * The host gets back the meeting code of the attempt that timed out.
     */
    void onConnectTimeout(String meetingCode);

    /** instant: the meeting is holding, so the holding screen opens. */
    void onConnectSuccess(boolean instant);

    void onConnectFailed();

    void onConnectCancelled();

    void onConnectAborted();
}
