/*
 * Class that implements ApiError and adds no members of its own.
 */
package com.privanix.internal;

public class EventSource implements ApiError {
}
