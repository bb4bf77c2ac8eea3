/*
 * The constructor takes four strings and keeps none of them.
 */
package com.privanix.internal;

public class ConnectionConfig2 {
    public ConnectionConfig2(String str, String str2, String str3, String str4) {
    }
}
