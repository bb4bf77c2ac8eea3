package com.privanix.internal;

/**
 * The constructor takes a session but keeps nothing from it.
 */
public class SurveyRequest extends BaseSurveyRequest{

    /** The session argument is not used. */
    public SurveyRequest(ParticipantSettings session) {
    }
}
