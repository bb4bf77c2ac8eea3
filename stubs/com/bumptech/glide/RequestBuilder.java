// Stand-in for com.bumptech.glide.RequestBuilder (Glide is not served here): fetches the URL with OkHttp on
// OkHttp's own threads, decodes it with BitmapFactory into a BitmapDrawable and hands it to the target on the main
// thread. A failed load is logged and the target hears nothing; so does a target cleared before its image arrives.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestBuilder<TranscodeType> {
    private static final String TAG = "Glide";
    // The load each target waits for; touched on the main thread only.
    static final Map<Target<?>, Call> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String url;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Cannot load " + url, e);
            return target;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Every load goes to the network here; there is no memory or disk cache as in Glide.
        final Call load = Glide.CLIENT.newCall(request);
        PENDING.put(target, load);
        load.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "Load failed for " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.w(TAG, "Load failed for " + url + ": HTTP " + response.code());
                        return;
                    }
                    bytes = body.bytes();
                }
                // Decoded at full size, unlike Glide, which downsamples to the target's size.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    Log.w(TAG, "Cannot decode the image at " + url);
                    return;
                }
                final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PENDING.get(target) != load) {
                            return;
                        }
                        PENDING.remove(target);
                        @SuppressWarnings("unchecked")
                        TranscodeType resource = (TranscodeType) drawable;
                        target.onResourceReady(resource, null);
                    }
                });
            }
        });
        return target;
    }
}
