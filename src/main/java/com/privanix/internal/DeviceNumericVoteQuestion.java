/*
 * Poll-service message that describes one numeric vote question of a session: its bounds, labels,
 * decimals and result format. Its only logic is reporting its message name.
 */
package com.privanix.internal;

public class DeviceNumericVoteQuestion extends PollServiceMessage implements Replyable
{
	public static final String MESSAGE_NAME = "DeviceNumericVoteQuestion";

	public Integer id;

	public Integer sessionId;

	public String text;

	public String image;

	public String uiType;

	public Double min;

	public Double max;

	public String maxLabel;

	public String minLabel;

	public Integer numberOfDecimals;

	public String resultFormat;

	@Override
	protected String messageName()
	{
		return MESSAGE_NAME;
	}
}
