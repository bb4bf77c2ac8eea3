package com.privanix.internal;

/**
 * Settings shared by everything a template engine parses.
 */
public class Environment {
}
