package com.privanix.internal;

/**
 * QuestionAnswer subtype built from a single code string passed to its parent.
 */
public class ServiceError extends QuestionAnswer {

  public ServiceError(String code) {
    super(code);
  }
}
