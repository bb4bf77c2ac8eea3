/*
 * Holder that wraps one SurveyAnswerBatch given at construction, with no setter.
 */
package com.privanix.internal;

public class ValueHolder extends BaseHolder {
	private SurveyAnswerBatch value;
	
	
	public ValueHolder(SurveyAnswerBatch value) {
		this.value = value;
	}

	public SurveyAnswerBatch getValue() {
		return value;
	}


}
