/*
 * Survey message that describes one numeric question: its bounds, labels, decimal count, image and
 * UI type. It converts itself into the API's NumericSurveyQuestion.
 */
package com.privanix.internal;

public class DeviceNumericQuestion extends SessionSurveyMessage {
	public static final String MESSAGE_NAME = "DeviceNumericQuestion";

	public String id;
	public String text;
	public String image;
	public String uiType;
	public Double min;
	public Double max;
	public String minLabel;
	public String maxLabel;
	public Integer numberOfDecimals;

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}

	/**
	 * Arguments go in the order id, uiType, image, text, then null, then min, max, the two labels
	 * and numberOfDecimals.
	 */
	public SurveyQuestion toAPIQuestion() {
		return new NumericSurveyQuestion(id, uiType, image,
				text,
				null,
				min,
				max,
				minLabel,
				maxLabel,
				numberOfDecimals);
	}

}
