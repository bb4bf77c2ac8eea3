package com.privanix.internal;

/**
 * Answer to a call of the client API: ReconnectSuccess or a FailureResult.
 */
public interface ConnectionCallback {
    /**
     * Callers treat a FailureResult as failure and any other result as success.
     */
    void onResult(ConnectionResult result);
}
