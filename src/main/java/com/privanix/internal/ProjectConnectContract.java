package com.privanix.internal;

/**
 * The join screen's presenter: joins by code, passcode or password and shows the failures.
 */
public interface ProjectConnectContract {

    void onEvent(ConnectEvent event);

    void joinMeeting(String meetingId);

    /**
     * Takes the error together with the meeting id the failed join was for.
     */
    void showConnectionFailure(ApiError error, String meetingId);

    void connectWithPassword(String meetingId, String password, String pin);

    void connectWithPasscode(String meetingId, String passcode);

    void connectWithToken(String meetingId, String authType, String code);

    MeetingInfo getConnectedMeeting();
}
