package com.privanix.internal;

/**
 * Base of NumberedBase, whose Numbered event tells the UI listeners a session was joined.
 */
public class BaseMessage3 implements DelegateProvider {
}
