package com.privanix.internal;

/**
 * Gives subclasses that do not override serviceName one fixed, versioned service name.
 */
public abstract class DiscussionServiceBase extends SessionMessage {
  @Override
  public String serviceName() {
    return "discussionservice-1_1";
  }
}
