package com.privanix.internal;

/**
 * Per-process client settings: the device id and the time a request may wait for its answer.
 */
public class Settings {
    /**
     * Null until setDeviceId is called.
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimeout() {
        // Every timeout getter below returns this one value, so changing it changes them all.
        return 30000;
    }

    /** The time a leaderboard request may wait for its answer. */
    public long getLeaderboardCacheKey() {
        return getTimeout();
    }

    /** The time a poll answer may wait for its answer. */
    public long getAnswerCacheKey() {
        return getTimeout();
    }

    public long forTopicConfig() {
        return getTimeout();
    }

    public long forLike() {
        return getTimeout();
    }

    public long forLoadMessages() {
        return getTimeout();
    }

    public long forSendMessage() {
        return getTimeout();
    }

    public long getRequestTimeout() {
        return getTimeout();
    }
}
