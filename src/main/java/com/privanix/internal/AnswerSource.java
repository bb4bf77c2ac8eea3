/*
 * Declares AnswerSource, an interface with no members of its own.
 */
package com.privanix.internal;

public interface AnswerSource {}
