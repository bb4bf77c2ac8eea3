package com.privanix.internal;

/**
 * Server exception DeviceSessionExpiredException.
 */
public class ServerBusyError implements ApiError {
}
