/*
 * A message named DeviceScatterPlotItem holding an item id and x and y as nullable Integers;
 * toScatterPlotQuestionAnswerItem passes all three to a ScatterPoint.
 */
package com.privanix.internal;

public class ScatterPlotItem extends ItemMessage {

	public static final String MESSAGE_NAME = "DeviceScatterPlotItem";

	public ScatterPlotItem() { }

	public ScatterPlotItem(Integer itemId, Integer x, Integer y) {
		this.itemId = itemId;
		this.x = x;
		this.y = y;
	}

	public Integer itemId;
	public Integer x;
	public Integer y;

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}

	public ScatterPoint toScatterPlotQuestionAnswerItem() {
		return new ScatterPoint(itemId, x, y);
	}
}
