/*
 * Adds nothing to AbstractRevealDelegate; it serves as a concrete subtype.
 */
package com.privanix.internal;

public class DefaultDataMessage extends AbstractRevealDelegate {
}
