/*
 * A RequestSucceeded outcome that the project screen also receives as a RequestEvent.
 */
package com.privanix.internal;

public class RequestSucceededEvent extends RequestSuccess implements RequestEvent {
}
