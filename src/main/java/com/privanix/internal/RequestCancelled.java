package com.privanix.internal;

/** The request was cancelled (the main screen shows its loading indicator again). */
public class RequestCancelled implements RequestResult {
}
