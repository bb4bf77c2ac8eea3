/*
 * Session holder that wraps one SurveyAnswer, set at construction and read back with getSession.
 */
package com.privanix.internal;

public class SurveyAnswerHolder extends BaseSessionHolder {
	
	private SurveyAnswer session;
	
	public SurveyAnswerHolder(SurveyAnswer p_session) {
		this.session = p_session;
	}
	
	public SurveyAnswer getSession() {
		return session;
	}
}
