package com.privanix.internal;

import java.util.List;

public class ApiDelegate
{
  public String getLocalizedString(String key, String defaultValue)
  {
    return ServiceRegistry.getInstance().getSurveyManager().getLocalizedString(key, defaultValue);
  }
  
  /**
   * Forwards to the registry's survey manager, always with false as the boolean argument.
   */
  public void submitAnswers(List<QuestionAnswer> answers, ConnectionCallback callback)
  {
    ServiceRegistry.getInstance().getSurveyManager().submitAnswers(answers, false, callback);
  }

  /** The URL of an image or text key: absolute URLs as they are, others as the survey resolves them. */
  public String translate(String key)
  {
    return getLocalizedString(key, null);
  }
}
