package com.privanix.internal;

/**
 * A payload implementation without any content.
 */
public class EmptyPayload implements AuthToken {

}
