/*
 * Marker interface for device messages, with no members.
 */
package com.privanix.internal;

public interface DeviceMessage
{

}
