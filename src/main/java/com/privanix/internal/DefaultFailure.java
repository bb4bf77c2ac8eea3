package com.privanix.internal;

/**
 * A server exception with no registered error class, or one that failed to parse.
 */
public class DefaultFailure implements ApiError {
}
