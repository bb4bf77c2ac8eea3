package com.privanix.internal;

/**
 * Client service handed out by MeetingClient.getReactorService; it has no calls yet.
 */
public class ReactorService {
}
