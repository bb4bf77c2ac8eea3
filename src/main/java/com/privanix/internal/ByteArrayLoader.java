/*
 * Glide model loader that turns an in-memory byte array into either an InputStream or a
 * ByteBuffer. A DataConverter decides the output type. Each factory builds a ByteArrayLoader with
 * its own converter. buildLoadData pairs a SourceFetcher of the array with a ByteArrayFetcher, and
 * that fetcher hands the converted value straight to Glide's callback.
 */
package com.privanix.internal;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** A {@link ModelLoader} for loading {@code byte[]}s. */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

  /**
   * Supplies both the conversion and its class. getDataClass must name the type convert returns,
   * because ByteArrayFetcher reports that class to Glide as its data class.
   */
  public interface DataConverter<Data> {
    Data convert(byte[] model);
    Class<Data> getDataClass();
  }

  private final DataConverter<Data> converter;

  public ByteArrayLoader(DataConverter<Data> converter) {
    this.converter = converter;
  }

  @Override
  public LoadData<Data> buildLoadData(byte[] model, int width, int height, Options options) {
    // The SourceFetcher of the array fills LoadData's source-key slot, and the fetcher that
    // produces data shares the same array and converter.
    return new LoadData<>(new SourceFetcher(model), new ByteArrayFetcher<>(model, converter));
  }

  @Override
  public boolean handles(byte[] model) {
    // Every byte array is accepted, including an empty one.
    return true;
  }

  /** Loads data from {@code byte[]}s. */
  private static class ByteArrayFetcher<Data> implements DataFetcher<Data> {

    private final byte[] bytes;
    private final DataConverter<Data> converter;

    ByteArrayFetcher(byte[] bytes, DataConverter<Data> converter) {
      this.bytes = bytes;
      this.converter = converter;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Data> callback) {
      // Conversion runs on the calling thread and the result is delivered before loadData returns.
      // An exception from convert propagates to the caller rather than reaching onLoadFailed.
      callback.onDataReady(converter.convert(bytes));
    }

    /**
     * Nothing is opened or held beyond the caller's array, so cleanup and cancel have nothing to
     * release or interrupt.
     */
    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<Data> getDataClass() {
      return converter.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  /** Factory for loading {@link InputStream}s from {@code byte[]}s. */
  public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
    @Override
    public ModelLoader<byte[], InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new DataConverter<InputStream>() {
            @Override
            public Class<InputStream> getDataClass() {
              return InputStream.class;
            }

            @Override
            public InputStream convert(byte[] model) {
              // ByteArrayInputStream reads the caller's array without copying it, so later changes
              // to the array show through the stream.
              return new ByteArrayInputStream(model);
            }
          });
    }
  }

  /** Factory for loading {@link ByteBuffer}s from {@code byte[]}s. */
  public static class ByteArrayBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
    @Override
    public ModelLoader<byte[], ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new DataConverter<ByteBuffer>() {
            @Override
            public Class<ByteBuffer> getDataClass() {
              return ByteBuffer.class;
            }

            @Override
            public ByteBuffer convert(byte[] model) {
              // wrap shares the array rather than copying it: position starts at 0 and limit
              // equals the array length.
              return ByteBuffer.wrap(model);
            }
          });
    }
  }
}
