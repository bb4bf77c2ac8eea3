/*
 * Replyable poll message describing an open-text question: its ids, optional image and text,
 * result format, and the length, word-count and word-length limits it sets.
 */
package com.privanix.internal;

public class OpenTextVoteQuestion extends PollServiceMessage
  implements Replyable
{
  public static final String MESSAGE_NAME = "DeviceOpenTextVoteQuestion";
  public Integer id;
  public Integer sessionId;
  public String image;
  public String text;
  public String resultFormat;
  public Integer maxLength;
  public Integer maxWordCount;
  public Integer maxWordLength;
  
  @Override
  protected String messageName()
  {
    return "DeviceOpenTextVoteQuestion";
  }
}
