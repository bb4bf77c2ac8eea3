package com.privanix.internal;

public class InfoRequestStartedEvent extends RequestCancelled implements RequestEvent {
}
