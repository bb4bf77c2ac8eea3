/*
 * Named list of strings that also serves as a SelectionResponse. The name acts as the question id
 * and the list as the selected ids, and both getters return the same list.
 */
package com.privanix.internal;

import java.util.List;

/**
 * Named data item that contains multiple values.
 * 
 */
public class MultiValueItem extends NamedBase implements SelectionResponse {
	private List<String> items;

	public MultiValueItem(String name, List<String> items) {
		super(name);
		this.items = items;
	}

	public List<String> getItems() {
		return items;
	}

	@Override
	public String getQuestionId() {
		return getName();
	}

	@Override
	public List<String> getSelectedIds() {
		return items;
	}
}
