package com.privanix.internal;

import java.util.List;

/**
 * Poll descriptor that adds choices, a time limit, a title and answer options, set through the
 * constructor together with the id and name passed to the parent.
 */
public class PollSummary extends PollDescriptor {

  public List<PollChoice> choices;

  public Integer timeLimit;

  public String title;

  public List<PollAnswerOption> answers;

  public PollSummary(String id, String name, List<PollChoice> choices, Integer timeLimit,
                     Integer timeRemaining, String title, List<PollAnswerOption> answers) {
    super(id, name);
    this.choices = choices;
    this.timeLimit = timeLimit;
    this.title = title;
    this.answers = answers;
  }
}
