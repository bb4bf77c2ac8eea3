package com.privanix.internal;

/** The request has been sent and awaits its answer. */
public class RequestStarted implements RequestResult {
}
