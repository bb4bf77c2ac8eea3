package com.privanix.internal;

import java.util.List;

/** Posts of a topic that were added, changed or deleted. */
public class PostsUpdatedEvent extends MessagesUpdatedEvent {
    private final List<ListedPost> posts;

    public PostsUpdatedEvent(List<ListedPost> posts) {
        // The same list is passed up and kept here, so both refer to one list.
        super(posts);
        this.posts = posts;
    }

    public List<ListedPost> getPosts() {
        return posts;
    }
}
