package com.privanix.internal;

/**
 * Stands for the error of a failure whose event carries none.
 */
public class MissingError implements ApiError {
}
