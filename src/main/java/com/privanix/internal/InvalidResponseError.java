package com.privanix.internal;

/**
 * The server answered with something the client cannot read.
 */
public class InvalidResponseError implements ApiError {
}
