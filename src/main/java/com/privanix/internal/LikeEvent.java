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
        public Failure(ApiError error, Integer postId, Options2 post) {
            super(error, postId, post);
        }
    }

    public static class Success implements DelegateProvider {
        private final Options2 post;

        public Success(Options2 post) {
            this.post = post;
        }

        public Options2 getPost() {
            return post;
        }
    }
}
