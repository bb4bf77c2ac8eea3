/*
 * Survey message that pairs a choice id with its weight, given both as a number and as text. The
 * no-argument constructor leaves all three fields null.
 */
package com.privanix.internal;

public class DeviceWeightedChoice extends SessionSurveyMessage {
	public static final String MESSAGE_NAME = "DeviceWeightedChoice";
	public String choiceId;
	public Double weight;
	public String weightStr;

	public DeviceWeightedChoice() {
	}

	public DeviceWeightedChoice(String choiceId, Double weight, String weightStr) {
		this.choiceId = choiceId;
		this.weight = weight;
		this.weightStr = weightStr;
	}

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}
}
