/*
 * Declares one callback method whose argument is another ContactCallback.
 */
package com.privanix.internal;

public interface ContactCallback {
    void onResult(ContactCallback callback);
}
