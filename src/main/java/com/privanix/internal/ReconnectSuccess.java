/*
 * Connection result that reconnectIfNeeded treats as a successful reconnect.
 */
package com.privanix.internal;

public class ReconnectSuccess implements ConnectionResult {

}
