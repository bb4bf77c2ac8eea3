package com.privanix.internal;

/**
 * A profile event; the project screen hands these to its session controller.
 */
public interface SyncListener extends DelegateProvider {
}
