package com.privanix.internal;

/**
 * Server exceptions ProjectNotFoundException / DeviceProjectNotFoundException; the UI shows "meeting unavailable".
 */
public class MeetingEndedError implements ApiError {
}
