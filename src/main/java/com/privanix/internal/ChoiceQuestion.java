/*
 * Keeps a question's id and text through QuestionBase together with the given answer options,
 * which replace the empty default list.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestion extends QuestionBase {
	private List<PollAnswerOption> choices = new ArrayList<PollAnswerOption>();
	public ChoiceQuestion(String id, String text, List<PollAnswerOption> choices) {
		super(id, text);
		this.choices = choices;
	}
	public List<PollAnswerOption> getChoices() {
		return choices;
	}

}
