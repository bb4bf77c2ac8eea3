/*
 * Marks an info request as started; it adds only the RequestEvent type.
 */
package com.privanix.internal;

public class InfoRequestStartedEvent extends RequestStarted implements RequestEvent {
}
