/*
 * Survey definition with a key, count, title, description and a question list that is attached
 * later through setItems. isSameAs compares two surveys field by field and then question by
 * question. getSurveyId, getVersion and getQuestions are aliases for the key, the count and the
 * items.
 */
package com.privanix.internal;

import java.util.List;

public class Survey {
	private String key;
	private String title;
	private String description;
	private int count;
	/**
	 * Null until setItems is called. isSameAs reads its size, so both surveys need items set
	 * before they are compared.
	 */
	private List<SurveyQuestion> items = null;

	public Survey(String key, Integer count, String title, String description, Boolean broadcaster) {
		this.key = key;
		// Unboxing a null count throws NullPointerException here. The broadcaster argument is not
		// stored.
		this.count = count;
		this.title = title;
		this.description = description;
	}

	public boolean isSameAs(Survey otherSurvey) {
		if (otherSurvey == null) {
			return false;
		}

		if (otherSurvey == this) {
			return true;
		}

		// Key, title and description are compared by calling equals on this survey's values, so
		// they must be non-null here. A null on the other survey just compares unequal.
		if (!key.equals(otherSurvey.getKey())) {
			return false;
		}

		if (count != otherSurvey.getCount()) {
			return false;
		}

		if (!title.equals(otherSurvey.getTitle())) {
			return false;
		}

		if (!description.equals(otherSurvey.getDescription())) {
			return false;
		}

		if (items.size() != otherSurvey.getItems().size()) {
			return false;
		}

		// Comparison is by position, so [a, b] against [b, a] returns false at index 0 unless
		// a.isSameAs(b).
		for (int i = 0; i < items.size(); i++) {
			if (!this.items.get(i).isSameAs(otherSurvey.getItems().get(i))) {
				return false;
			}
		}

		return true;
	}

	public String getDescription() {
		return description;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public List<SurveyQuestion> getItems() {
		return items;
	}

	public int getCount() {
		return count;
	}

	public void setItems(List<SurveyQuestion> items) {
		this.items = items;
	}

	public String getSurveyId() {
		return getKey();
	}

	public int getVersion() {
		return getCount();
	}

	public List<SurveyQuestion> getQuestions() {
		return getItems();
	}
}
