/*
 * Base type for device events, holding a nested event that signals a session change.
 */
package com.privanix.internal;

/**
 * Base for device-related events.
 */
public class DeviceEvent extends AppEvent {

	public static class SessionChangedEvent extends DeviceEvent {

		public SessionChangedEvent(DeviceSession session) {
		}
	}
}
