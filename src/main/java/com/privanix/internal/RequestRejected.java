package com.privanix.internal;

/** The info request could not be sent. */
public class RequestRejected implements RequestResult {
}
