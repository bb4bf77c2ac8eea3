package com.privanix.internal;

/**
 * The answer service the poll screens reach through MeetingClient.getAnswerService; its calls come
 * with the poll manager.
 */
public class PollService {
}
