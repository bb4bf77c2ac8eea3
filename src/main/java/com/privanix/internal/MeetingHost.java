package com.privanix.internal;

import androidx.fragment.app.FragmentManager;

/**
 * Host of the join screen: the join form, the password and cannot-connect dialogs and
 * ProjectConnectHandler call the main activity through it.
 */
public interface MeetingHost extends ConnectionObserver, SessionListener {

    MeetingJoinFragment getJoinFragment();

    FragmentManager getDialogFragmentManager();

    /** Joins the meeting with this code (asks for its info first). */
    void openProject(String meetingCode);

    /**
     * Joins the given meeting using the passcode the user entered.
     */
    void connectWithPasscode(String meetingCode, String passcode);

    /** The passcode prompt was cancelled: the join form starts afresh. */
    void cancelAccessCode();

    /**
     * Used when the meeting asks for a username and password.
     */
    void submitCredentials(String meetingCode, String username, String password);

    void onMeetingCodeEntered(String meetingCode);

    void openRequestDialog(boolean instant);

    void requestMeeting(String meetingCode);

    /**
     * These nine values are device details, not the account form's values.
     */
    void registerDevice(String meetingCode, String deviceId, String sessionId, String gcmId, String languageCode,
                        String timeZone, String buildNumber, String versionName, String platformVersion);
}
