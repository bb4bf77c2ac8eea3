package com.privanix.internal;

/** What a failed call's result carries for the screens (FailureResult.getPayload). */
public interface ErrorPayload {
}
