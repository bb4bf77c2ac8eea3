// Stand-in for com.bumptech.glide.Glide (Glide needs androidx libraries that no registry here serves): the entry
// point of the load chain Glide.with(View).load(url).into(target).
package com.bumptech.glide;

import android.view.View;

import okhttp3.OkHttpClient;

public class Glide {
    // One client for all loads, so connections and threads are shared.
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestManager with(View view) {
        // No lifecycle is tied in, unlike Glide, whose managers follow their host.
        return new RequestManager(view.getContext());
    }
}
