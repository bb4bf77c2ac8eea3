/*
 * A RequestStarted that the project screen also receives as a RequestEvent.
 */
package com.privanix.internal;

public class RequestStartedEvent extends RequestStarted implements RequestEvent {
}
