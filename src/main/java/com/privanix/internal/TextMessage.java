package com.privanix.internal;

/**
 * A text message an ActivityHost is asked to show (only named by ActivityHost).
 */
public interface TextMessage {
}
