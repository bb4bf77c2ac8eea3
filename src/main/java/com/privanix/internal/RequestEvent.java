package com.privanix.internal;

/**
 * A request outcome as the project screen names it; the same objects are RequestResults.
 */
public interface RequestEvent extends RequestResult {
}
