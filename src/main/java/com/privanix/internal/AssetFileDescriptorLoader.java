/*
 * Opens a read-only AssetFileDescriptor for a content URI through the given ContentResolver and
 * closes it again. The openResource and closeResource hooks, together with getDataClass, bind
 * ContentResourceLoader to the descriptor type.
 */
package com.privanix.internal;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A loader that retrieves an {@link AssetFileDescriptor} for a given {@link android.net.Uri}.
 */
public final class AssetFileDescriptorLoader extends ContentResourceLoader<AssetFileDescriptor> {

  public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    return AssetFileDescriptor.class;
  }

  @Override
  protected void closeResource(AssetFileDescriptor data) throws IOException {
    data.close();
  }

  @Override
  protected AssetFileDescriptor openResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor assetFileDescriptor =
        contentResolver.openAssetFileDescriptor(uri, "r");
    // A null result from the resolver becomes a FileNotFoundException, so callers get a descriptor
    // or an exception, never null.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor;
  }
}
