/*
 * An ApiError implementation that carries no data of its own.
 */
package com.privanix.internal;

public class EmptyReply implements ApiError {
}
