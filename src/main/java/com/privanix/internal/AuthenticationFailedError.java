package com.privanix.internal;

/**
 * Server exception DeviceAuthenticationFailedException.
 */
public class AuthenticationFailedError implements ApiError {
}
