/*
 * Groups the three events of liking a post. Started holds the post id. Failure passes the error,
 * post id and post to FailureEvent, so the discussion screen can read it as LikeRequest.Failure.
 * Success holds a post.
 */
package com.privanix.internal;

public class LikeEvent {
    public static class Started implements DelegateProvider {
        private final Integer postId;

        public Started(Integer postId) {
            this.postId = postId;
        }

        public Integer getPostId() {
            return postId;
        }
    }

    public static class Failure extends FailureEvent implements LikeRequest.Failure {
        public Failure(ApiError error, Integer postId, ListedPost post) {
            super(error, postId, post);
        }
    }

    public static class Success implements DelegateProvider {
        private final ListedPost post;

        public Success(ListedPost post) {
            this.post = post;
        }

        public ListedPost getPost() {
            return post;
        }
    }
}
