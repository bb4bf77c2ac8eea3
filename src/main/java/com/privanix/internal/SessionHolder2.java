package com.privanix.internal;

/**
 * Holds one SurveyAnswer, set only at construction.
 */
public class SessionHolder2 extends BaseSessionHolder {
	
	private SurveyAnswer session;
	
	public SessionHolder2(SurveyAnswer p_session) {
		this.session = p_session;
	}
	
	public SurveyAnswer getSession() {
		return session;
	}
}
