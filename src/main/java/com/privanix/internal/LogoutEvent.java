/*
 * A ManagerEvent subtype that adds no fields or behavior.
 */
package com.privanix.internal;

public class LogoutEvent extends ManagerEvent {
    public LogoutEvent() {
        super();
    }
}
