/*
 * Answer to one question that holds a list of scatter points; getOptions, getPoints and getRows
 * all return that same list.
 */
package com.privanix.internal;

import java.util.List;

public class ScatterPlotAnswer extends QuestionAnswer {

	private List<ScatterPoint> options;

	public ScatterPlotAnswer(String p_questionId, List<ScatterPoint> p_options) {
		super(p_questionId);
		this.options = p_options;
	}

	public List<ScatterPoint> getOptions() {
		return options;
	}

	public List<ScatterPoint> getPoints() {
		return options;
	}

	public List<ScatterPoint> getRows() {
		return options;
	}
}
