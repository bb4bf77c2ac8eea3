/*
 * A survey question built with all three base-class constructor arguments set to null.
 */
package com.privanix.internal;

public class DefaultQuestion
  extends SurveyQuestion
{
  public DefaultQuestion()
  {
    super(null, null, null);
  }
}
