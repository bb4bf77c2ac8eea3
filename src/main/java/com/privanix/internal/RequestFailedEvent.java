/*
 * A RequestFailure that the project screen also receives as a RequestEvent.
 */
package com.privanix.internal;

public class RequestFailedEvent extends RequestFailure implements RequestEvent {
    public RequestFailedEvent(ApiError error) {
        super(error);
    }
}
