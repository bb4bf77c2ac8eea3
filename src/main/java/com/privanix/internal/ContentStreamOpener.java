/*
 * Builds Glide data fetchers that open a content Uri as an InputStream, using the shared
 * open-once, close-in-cleanup loader as the base. The stream opener plugs into that base, and a
 * missing stream is reported as a load failure.
 */
package com.privanix.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds fetchers that read a content Uri as a stream.
 */
public final class ContentStreamOpener {

    /**
     * Only the static factory is used; the private constructor means no instance can be made.
     */
    private ContentStreamOpener() {
    }

    public static DataFetcher<InputStream> createFetcher(Context context, Uri uri) {
        return new ContentResourceLoader<InputStream>(context.getContentResolver(), uri) {
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @Override
            protected InputStream openResource(Uri uri, ContentResolver contentResolver)
                    throws FileNotFoundException {
                InputStream stream = contentResolver.openInputStream(uri);
                if (stream == null) {
                    // ContentResolver.openInputStream may return null instead of throwing, so it
                    // becomes a FileNotFoundException, which loadData catches and passes to
                    // onLoadFailed.
                    throw new FileNotFoundException("InputStream is null for: " + uri);
                }
                return stream;
            }

            @Override
            protected void closeResource(InputStream data) throws IOException {
                data.close();
            }
        };
    }
}
