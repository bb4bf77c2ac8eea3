package com.privanix.internal;

/** The same request was sent before. */
public class RequestAlreadyExistsError implements ApiError {
}
