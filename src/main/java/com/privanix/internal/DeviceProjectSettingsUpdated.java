/*
 * Message carrying a project id and its new settings, identified by the name in MESSAGE_NAME.
 */
package com.privanix.internal;

public class DeviceProjectSettingsUpdated extends MeetingServiceMessage
{
  public static final String MESSAGE_NAME = "DeviceProjectSettingsUpdated";
  public Integer projectId;
  public ProjectSettings settings;
  
  @Override
  protected String messageName()
  {
    return "DeviceProjectSettingsUpdated";
  }
}
