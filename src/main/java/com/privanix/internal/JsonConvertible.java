package com.privanix.internal;

import org.json.JSONException;

/**
 * A message that writes its own JSON instead of the reflective envelope.
 */
public interface JsonConvertible {

    String toJsonMessage() throws JSONException;

    /**
     * The request form of the message, carrying this request id and timeout.
     */
    String toJsonRequest(String requestId, long timeout) throws JSONException;
}
