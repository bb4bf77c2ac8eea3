package com.privanix.internal;

/** The request was cancelled (the main screen hides its loading indicator). */
public class RequestCancelled implements RequestResult {
}
