package com.privanix.internal;

/**
 * Server exception UserNotAuthenticatedException.
 */
public class MeetingFullError implements ApiError {
}
