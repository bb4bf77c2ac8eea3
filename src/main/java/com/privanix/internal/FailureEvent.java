package com.privanix.internal;

/** A failed like or unlike: the error, the post id and the post if it is loaded. */
public class FailureEvent implements DelegateProvider, PayloadHolder, ErrorPayload {
    private final ApiError error;
    private final Integer postId;
    private final Options2 post;

    public FailureEvent(ApiError error, Integer postId, Options2 post) {
        this.error = error;
        this.postId = postId;
        this.post = post;
    }

    @Override
    public ApiError getError() {
        return error;
    }

    public Integer getPostId() {
        return postId;
    }

    public Options2 getPost() {
        return post;
    }
}
