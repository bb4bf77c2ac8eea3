package com.privanix.internal;

/**
 * Base of the item messages inside poll answers.
 */
public abstract class ItemMessage extends PollServiceMessage {
}
