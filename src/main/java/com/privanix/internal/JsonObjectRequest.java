package com.privanix.internal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP request whose answer is a JSON object. Methods: 0 GET, 1 POST, 2 PUT, 3 DELETE.
 * 401 and 403 fail as AuthFailure, any other non-2xx status or unreadable body as RequestError.
 */
public class JsonObjectRequest extends HttpRequest<JSONObject> {

    /**
     * Indexed by method: 0 GET, 1 POST, 2 PUT, 3 DELETE. Any other value throws when the request
     * is built.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int method;
    private final String url;
    private final JSONObject body;
    private final SuccessListener<JSONObject> listener;
    private final ErrorListener errorListener;

    public JsonObjectRequest(int method, String url, JSONObject body, SuccessListener<JSONObject> listener,
                             ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The queue keeps no cache, so every request goes to the server either way. */
    public void setShouldCache(boolean shouldCache) {
    }

    Request toHttpRequest() {
        RequestBody content = body == null ? null
                : RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));
        return new Request.Builder().url(url).method(METHODS[method], content).build();
    }

    void deliver(int code, String text, IOException failure) {
        // A transport failure comes first, whatever the status code.
        if (failure != null) {
            errorListener.onErrorResponse(new RequestError(failure.toString()));
        } else if (code == 401 || code == 403) {
            errorListener.onErrorResponse(new AuthFailure("HTTP " + code));
        } else if (code < 200 || code > 299) {
            errorListener.onErrorResponse(new RequestError("HTTP " + code));
        } else {
            JSONObject response;
            try {
                // An empty or non-object body, a JSON array for instance, fails here as
                // RequestError.
                response = new JSONObject(text);
            } catch (JSONException e) {
                errorListener.onErrorResponse(new RequestError(e.toString()));
                // Returning here keeps the success listener from also running.
                return;
            }
            listener.onResponse(response);
        }
    }
}
