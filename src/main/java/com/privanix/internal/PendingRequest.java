package com.privanix.internal;

/**
 * A request body waiting to be sent or answered, with the class and callback that take the answer.
 */
class PendingRequest {
    final String body;
    final Class<?> responseClass;
    final Serializer completion;
    final String requestId;
    final long timeout;

    /**
     * All fields are final, so a pending request never changes once built.
     */
    PendingRequest(String body, Class<?> responseClass, Serializer completion, String requestId, long timeout) {
        this.body = body;
        this.responseClass = responseClass;
        this.completion = completion;
        this.requestId = requestId;
        this.timeout = timeout;
    }
}
