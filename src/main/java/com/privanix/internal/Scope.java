package com.privanix.internal;

/**
 * The place in a template where nodes are processed.
 */
public class Scope {
}
