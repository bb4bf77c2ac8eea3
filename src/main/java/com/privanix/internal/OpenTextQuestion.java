/*
 * A session-survey message named DeviceOpenTextQuestion whose toAPIQuestion builds an
 * OpenTextSurveyQuestion from id, text, image and maxLength.
 */
package com.privanix.internal;

public class OpenTextQuestion extends SessionSurveyMessage {

	public static final String MESSAGE_NAME = "DeviceOpenTextQuestion";

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}

	public String id;
	public String text;
	public int maxLength;
	public String image;
	public Integer maxWordCount;
	public Integer maxWordLength;
	public String resultFormat;

	/**
	 * maxWordCount, maxWordLength and resultFormat are not passed on.
	 */
	public SurveyQuestion toAPIQuestion() {
		return new OpenTextSurveyQuestion(id, text, image, maxLength);
	}
}
