/*
 * Both factory methods return a new RequestQueue, and each queue has its own OkHttp client.
 */
package com.privanix.internal;

import android.content.Context;

/**
 * Creates request queues.
 */
public class RequestQueues {

    public static RequestQueue create(Context context) {
        return new RequestQueue();
    }

    public static RequestQueue newRequestQueue(Context context) {
        return create(context);
    }
}
