/*
 * An ApiError implementation with no fields or methods of its own.
 */
package com.privanix.internal;

public class EmptyInfo implements ApiError {
}
