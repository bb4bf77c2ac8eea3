/*
 * Turns a method code, a URL and an optional JSON array body into an OkHttp request. It then sorts
 * the delivered answer into a parsed array for the listener or an HttpError for the error
 * listener.
 */
package com.privanix.internal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An HTTP request whose answer is a JSON array. Any failure, non-2xx status or unreadable body goes
 * to the error listener as an HttpError.
 */
public class JsonArrayHttpRequest extends HttpRequest<JSONArray> {

    private final int method;
    private final String url;
    private final JSONArray body;
    private final HttpResponse.Listener<JSONArray> listener;
    private final HttpResponse.ErrorListener errorListener;

    public JsonArrayHttpRequest(int method, String url, JSONArray body, HttpResponse.Listener<JSONArray> listener,
                                HttpResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    Request toHttpRequest() {
        // No body is attached when body is null; a non-null array is sent as UTF-8 JSON text.
        RequestBody content = body == null ? null
                : RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));
        // METHODS comes from HttpRequest; a method code outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return new Request.Builder().url(url).method(METHODS[method], content).build();
    }

    @Override
    void deliver(int code, String text, IOException failure) {
        // A transport failure takes precedence, and code and text are then ignored.
        if (failure != null) {
            errorListener.onErrorResponse(new HttpError(failure.toString()));
        } else if (code < 200 || code > 299) {
            errorListener.onErrorResponse(new HttpError("HTTP " + code));
        } else {
            JSONArray response;
            try {
                response = new JSONArray(text);
            } catch (JSONException e) {
                errorListener.onErrorResponse(new HttpError(e.toString()));
                return;
            }
            listener.onResponse(response);
        }
    }
}
