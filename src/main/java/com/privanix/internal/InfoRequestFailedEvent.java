package com.privanix.internal;

public class InfoRequestFailedEvent extends RequestRejected implements RequestEvent {
}
