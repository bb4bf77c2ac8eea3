/*
 * An ApiError kind with no members; its type alone identifies the failure.
 */
package com.privanix.internal;

public class ProfileNotAllowedError implements ApiError {
}
