package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll result message that pairs a poll id with a list of responses, and flattens those responses
 * into their text strings on request.
 */
public class OpenTextQuestionPollResult extends PollServiceMessage implements PollResult {
  public static final String MESSAGE_NAME = "DeviceOpenTextQuestionPollResult";

  public Integer pollId;

  public List<PollResponse> responses;

  /**
   * Returns null rather than an empty list when responses is null; otherwise each response's text
   * is copied in list order, null texts included.
   */
  public List<String> getTextResponses() {
    if (responses == null) {
      return null;
    }

    List<String> list = new ArrayList<>();
    for (PollResponse r : responses) {
      list.add(r.text);
    }

    return list;
  }

  @Override
  protected String messageName() {
    return MESSAGE_NAME;
  }
}
