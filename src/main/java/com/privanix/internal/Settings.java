package com.privanix.internal;

/**
 * Per-process client settings: the device id and the time a request may wait for its answer.
 */
public class Settings {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimeout() {
        return 30000;
    }

    public long getRequestTimeout() {
        return getTimeout();
    }
}
