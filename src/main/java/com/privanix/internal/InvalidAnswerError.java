package com.privanix.internal;

/**
 * An answer that does not fit its survey question; nothing is sent.
 */
public class InvalidAnswerError implements ApiError {
}
