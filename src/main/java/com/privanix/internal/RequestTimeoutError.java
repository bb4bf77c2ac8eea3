package com.privanix.internal;

/**
 * No answer to a request arrived within its timeout.
 */
public class RequestTimeoutError implements ApiError {
}
