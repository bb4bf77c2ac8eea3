/*
 * Answer to one question that holds a single double value set at construction.
 */
package com.privanix.internal;

public class NumericAnswer extends QuestionAnswer {

	private double value;

	public NumericAnswer(String p_questionId, double p_value) {
		super(p_questionId);
		this.value = p_value;
	}

	public double getValue() {
		return value;
	}
}
