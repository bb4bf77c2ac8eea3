/*
 * Glide loader for content Uris. It opens an InputStream through ContentStreamOpener only when the
 * request options mark the length as unknown and the dimensions pass UriSchemeUtils' check. The
 * factory builds a new loader from its stored context on each build call.
 */
package com.privanix.internal;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * a {@link ModelLoader} for Content provider Uris, for use when the file size is not known.
 */
public class ContentUriLoader implements ModelLoader<Uri, InputStream> {

  private final Context appContext;

  public ContentUriLoader(Context appContext) {
    // Only the application context is kept, so the loader does not hold on to the context it was
    // given.
    this.appContext = appContext.getApplicationContext();
  }

  private boolean hasUnknownLength(Options options) {
    Long value = options.get(MediaStoreKeys.LENGTH);
    // When the option is absent the result is false. Only a stored -1 counts as unknown, so a
    // known length such as 2048 also gives false.
    return (value!=null && value == -1L);
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      Uri uri, int width, int height, Options options) {
    if (UriSchemeUtils.isValidDimensions(width, height) && hasUnknownLength(options) ) {
      return new LoadData<>(new SourceFetcher(uri),
          ContentStreamOpener.createFetcher(appContext, uri));
    }
    // Returning null tells Glide this loader cannot serve the request, so Glide tries the other
    // registered loaders for the Uri.
    return null;

  }

  @Override
  public boolean handles(Uri model) {
    return UriSchemeUtils.isContentUri(model);
  }

  /** Factory for loading {@link InputStream}s from ContentProvider Uris. */
  public static class ContentUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public ContentUriLoaderFactory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ContentUriLoader(context);
    }

  }
}
