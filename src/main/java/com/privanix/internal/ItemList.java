/*
 * Pairs a list id, kept by ListBase, with the items given at construction, which getItems returns
 * as stored.
 */
package com.privanix.internal;

import java.util.List;

public class ItemList extends ListBase {

	private List<ListItem> items;

	public ItemList(String id, List<ListItem> items) {
		super(id);
		this.items = items;
	}

	public List<ListItem> getItems() {
		return items;
	}

}
