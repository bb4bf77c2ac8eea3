/*
 * Empty marker interface; implementing types gain no methods or behavior.
 */
package com.privanix.internal;

public interface ContactMarker {

}
