/*
 * An ApiError with no members, recognised only by its class.
 */
package com.privanix.internal;

public class AnonymousNotAllowedError implements ApiError {
}
