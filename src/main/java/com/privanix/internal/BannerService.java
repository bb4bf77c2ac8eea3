package com.privanix.internal;

/**
 * Client service handed out by MeetingClient.getBannerService; it has no calls yet.
 */
public class BannerService {
}
