package com.privanix.internal;

/**
 * Server exception DeviceProjectFullException.
 */
public class RegistrationError implements ApiError {
}
