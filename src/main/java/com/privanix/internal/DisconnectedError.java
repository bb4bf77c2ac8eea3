package com.privanix.internal;

/**
 * The request was still open when the client disconnected.
 */
public class DisconnectedError implements ApiError {
}
