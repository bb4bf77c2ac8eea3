package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/** Posts that changed, as the discussion screen reads them. */
public class MessagesUpdatedEvent implements DelegateProvider {
    private final List<DiscussionMessage> messages;

    public MessagesUpdatedEvent(List<? extends DiscussionMessage> messages) {
        // Copied, so later changes to the caller's list do not show here. A null list throws.
        this.messages = new ArrayList<>(messages);
    }

    public List<DiscussionMessage> getMessages() {
        return messages;
    }
}
