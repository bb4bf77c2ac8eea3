package com.privanix.internal;

/**
 * Listener an ActivityHost is given (only named by ActivityHost).
 */
public interface HostListener {
}
