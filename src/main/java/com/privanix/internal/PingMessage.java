/*
 * Session message named "ping" with no fields of its own.
 */
package com.privanix.internal;

public class PingMessage extends SessionMessage {

	@Override
    protected String serviceName() {
		return "";
	}

	@Override
    protected String messageName() {
		return "ping";
	}
}
