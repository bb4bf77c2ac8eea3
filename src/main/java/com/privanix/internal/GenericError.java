package com.privanix.internal;

/**
 * Any other failure of a survey download.
 */
public class GenericError implements ApiError {
}
