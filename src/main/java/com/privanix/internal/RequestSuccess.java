package com.privanix.internal;

/** The account request was sent. */
public class RequestSuccess implements RequestResult {
}
