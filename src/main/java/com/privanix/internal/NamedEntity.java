/*
 * Stores a name and returns it both from getName and as the id. The key argument is not kept.
 */
package com.privanix.internal;

public abstract class NamedEntity implements QuestionResult {
	public NamedEntity(String key, String name) {
		this.name = name;
	}

	private String name;

	public String getName() {
		return name;
	}



	/** The question id. */
	@Override
	public String getId() {
		return name;
	}
}
