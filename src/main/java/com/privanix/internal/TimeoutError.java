package com.privanix.internal;

/**
 * Server exception DeviceInvalidGuestDataException.
 */
public class TimeoutError implements ApiError {
}
