/*
 * A message named DeviceWeightedVoteChoice holding a choice id with its weight both as a Double
 * and as a string.
 */
package com.privanix.internal;

public class WeightedVoteChoice extends ItemMessage {

	public static final String MESSAGE_NAME = "DeviceWeightedVoteChoice";

	public WeightedVoteChoice() { }

	public WeightedVoteChoice(String choiceId, Double weight, String weightStr) {
		super();
		// Integer.valueOf parses the id string, so a non-numeric or null id throws
		// NumberFormatException.
		this.choiceId = Integer.valueOf(choiceId);
		this.weight = weight;
		this.weightStr = weightStr;
	}

	public int choiceId;
	public Double weight;
	public String weightStr;

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}

}
