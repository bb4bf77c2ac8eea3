/*
 * Empty marker interface for connection result types. It declares no methods.
 */
package com.privanix.internal;

public interface ConnectionResult {}
