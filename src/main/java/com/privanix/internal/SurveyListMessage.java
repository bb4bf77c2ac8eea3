/*
 * Message carrying a list of survey metadata, named DeviceSurveyList by messageName.
 */
package com.privanix.internal;

import java.util.List;

public class SurveyListMessage extends SessionSurveyMessage {
	public static final String MESSAGE_NAME = "DeviceSurveyList";

	public List<SurveyMetadata> surveys;

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}
}
