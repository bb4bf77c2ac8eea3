// Stand-in for com.bumptech.glide.RequestManager (Glide is not served here): starts loads for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

import okhttp3.Call;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    /** Cancels the load the target waits for, so its image never arrives. */
    public void clear(Target<?> target) {
        // Only cancels the load; Glide would also release the target's resource.
        Call load = RequestBuilder.PENDING.remove(target);
        if (load != null) {
            load.cancel();
        }
    }
}
