package com.privanix.internal;

/**
 * The socket closed or failed after the join.
 */
public class ConnectionLostError implements ApiError {
}
