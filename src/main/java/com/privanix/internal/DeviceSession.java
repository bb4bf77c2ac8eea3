package com.privanix.internal;

/**
 * Adds no members; a distinct type for device sessions built on BaseSession.
 */
public class DeviceSession extends BaseSession {}
