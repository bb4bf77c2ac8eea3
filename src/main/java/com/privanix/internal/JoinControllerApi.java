package com.privanix.internal;

/**
 * Requests the main screen sends besides joining.
 */
public interface JoinControllerApi {

    void requestMeeting(String meetingCode);

    void registerDevice(String meetingCode, String deviceId, String sessionId, String gcmId, String languageCode,
                        String timeZone, String buildNumber, String versionName, String platformVersion);
}
