package com.privanix.internal;

/**
 * Older name of ApiError kept by the error classes that implement it.
 */
public interface AuthToken extends ApiError {
}
