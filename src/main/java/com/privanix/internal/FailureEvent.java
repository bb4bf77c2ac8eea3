package com.privanix.internal;

/** A failed like or unlike: the error, the post id and the post if it is loaded. */
public class FailureEvent implements DelegateProvider, PayloadHolder, ErrorPayload {
    private final ApiError error;
    private final Integer postId;
    /**
     * post is null when the post isn't loaded; then only postId identifies it.
     */
    private final ListedPost post;

    public FailureEvent(ApiError error, Integer postId, ListedPost post) {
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

    public ListedPost getPost() {
        return post;
    }
}
