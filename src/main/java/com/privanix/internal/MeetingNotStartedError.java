package com.privanix.internal;

/**
 * Server exceptions FailedToJoinSingleSessionProjectException / FailedToJoinMultiSessionProjectException.
 */
public class MeetingNotStartedError implements ApiError {
}
