/*
 * Gives survey messages the service name sessionsurveyservice-1_0 unless a subclass overrides it.
 */
package com.privanix.internal;

public abstract class SessionSurveyMessage extends SessionMessage {

	@Override
	public String serviceName() {
		return "sessionsurveyservice-1_0";
	}
}
