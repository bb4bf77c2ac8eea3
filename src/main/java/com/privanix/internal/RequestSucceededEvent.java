package com.privanix.internal;

/**
 * The server accepted an account request.
 */
public class RequestSucceededEvent implements RequestEvent {
}
