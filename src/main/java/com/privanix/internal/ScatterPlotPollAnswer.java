package com.privanix.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Poll answer message holding a device timestamp, session, poll and question ids, and the answer's
 * scatter plot items built from scatter points.
 */
public class ScatterPlotPollAnswer extends PollServiceMessage implements PollAnswer {

  public static final String MESSAGE_NAME = "DeviceScatterPlotPollAnswer";
  public Date deviceTimestamp;
  public Integer sessionId;
  public Integer pollId;
  public Integer questionId;
  public List<ScatterPlotItem> items;

  /**
   * No-argument form leaves every field null, for filling the fields later.
   */
  public ScatterPlotPollAnswer() {
  }

  /**
   * pollId and questionId arrive as strings and are parsed with Integer.valueOf, so "12" becomes
   * 12, while a null or non-numeric string throws NumberFormatException. Each scatter point
   * becomes one item with its id, x and y in the same order, and an empty list gives empty items.
   */
  public ScatterPlotPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId,
                               String questionId, List<ScatterPoint> scatterPoints) {
    this.deviceTimestamp = deviceTimestamp;
    this.sessionId = sessionId;
    this.pollId = Integer.valueOf(pollId);
    this.questionId = Integer.valueOf(questionId);


    List<ScatterPlotItem> items = new ArrayList<>();
    for (ScatterPoint s : scatterPoints) {
      items.add(new ScatterPlotItem(s.getItemId(), s.getX(), s.getY()));
    }

    this.items = items;

  }

  @Override
  protected String messageName() {
    return MESSAGE_NAME;
  }

}
