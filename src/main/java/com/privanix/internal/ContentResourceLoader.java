package com.privanix.internal;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A fetcher for data that a ContentResolver opens from a Uri. The data opened in loadData stays
 * open until cleanup closes it.
 */
public abstract class ContentResourceLoader<T> implements DataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    private T data;

    public ContentResourceLoader(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super T> callback) {
        try {
            // Kept in the field so that cleanup can close it later.
            data = openResource(uri, contentResolver);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // Null when opening failed or cleanup already ran, so a repeated cleanup closes nothing.
        if (data != null) {
            try {
                closeResource(data);
            } catch (IOException e) {
                // Nothing more can be done with data that does not close.
            }
            // Cleared even when close threw, so the same data is never closed twice.
            data = null;
        }
    }

    @Override
    public void cancel() {
        // Opening is a single call; there is nothing to stop.
    }

    @Override
    public DataSource getDataSource() {
        // The data comes from a content resolver on the device, not from a remote source.
        return DataSource.LOCAL;
    }

    protected abstract T openResource(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    protected abstract void closeResource(T data) throws IOException;
}
