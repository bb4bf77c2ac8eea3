/*
 * An ApiError with no fields, so a receiver tells this failure apart only by its type.
 */
package com.privanix.internal;

public class TopicNotFoundError implements ApiError {
}
