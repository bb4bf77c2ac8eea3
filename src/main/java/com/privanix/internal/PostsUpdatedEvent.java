package com.privanix.internal;

import java.util.List;

/** Posts of a topic that were added, changed or deleted. */
public class PostsUpdatedEvent extends MessagesUpdatedEvent {
    private final List<Options2> posts;

    public PostsUpdatedEvent(List<Options2> posts) {
        super(posts);
        this.posts = posts;
    }

    public List<Options2> getPosts() {
        return posts;
    }
}
