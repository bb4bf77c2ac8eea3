package com.privanix.internal;

/**
 * The server could not be reached (refused, unknown host, no route).
 */
public class ConnectionFailedError implements ApiError {
}
