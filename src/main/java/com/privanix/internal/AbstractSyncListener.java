/*
 * Abstract base for SyncListener implementations that adds no members.
 */
package com.privanix.internal;

public abstract class AbstractSyncListener implements SyncListener {}
