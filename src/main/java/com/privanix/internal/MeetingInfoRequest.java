/*
 * Request message naming a meeting by id together with an app id and an origin. As an access code
 * provider it hands back the meeting id itself, and messageName returns the MESSAGE_NAME text.
 */
package com.privanix.internal;

public class MeetingInfoRequest extends MeetingServiceMessage implements AccessCodeProvider
{
  public static final String MESSAGE_NAME = "DeviceMeetingInfoRequest";
  public String meetingId;
  public String appId;
  public String origin;
  
  public MeetingInfoRequest(String meetingId, String appId, String origin)
  {
    this.meetingId = meetingId;
    this.appId = appId;
    this.origin = origin;
  }
  
  @Override
  public String getAccessCode()
  {
    return this.meetingId;
  }
  
  @Override
  protected String messageName()
  {
    return "DeviceMeetingInfoRequest";
  }
}
