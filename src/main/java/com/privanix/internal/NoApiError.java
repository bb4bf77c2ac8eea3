package com.privanix.internal;

/**
 * A join answered with success but without the project.
 */
public class NoApiError implements ApiError {
}
