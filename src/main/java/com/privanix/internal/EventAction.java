package com.privanix.internal;

/**
 * A ManagerEvent that ReactorApi runs while a project is active.
 */
public abstract class EventAction extends ManagerEvent {
    public abstract void execute();
}
