package com.privanix.internal;

/**
 * Root of the profile events published to the project screen.
 */
public interface SyncListener extends DelegateProvider {
}
