/*
 * Marks an info request as succeeded, adding the RequestEvent type to InfoRequestSuccess.
 */
package com.privanix.internal;

public class InfoRequestSucceededEvent extends InfoRequestSuccess implements RequestEvent {
}
