package com.privanix.internal;

/**
 * Message that carries a session id and a session survey; sessionId is a primitive and reads 0
 * when never set.
 */
public class SessionSurveyBroadcast extends SessionSurveyMessage {

  public static final String MESSAGE_NAME = "DeviceSessionSurveyBroadcast";

  public int sessionId;
  public SessionSurvey sessionSurvey;

  @Override
  protected String messageName() {
    return MESSAGE_NAME;
  }
}
