/*
 * Decodes a GIF by reading the whole InputStream into memory and handing the bytes, wrapped as a
 * ByteBuffer, to a separate ByteBuffer decoder. handles checks the decoding-disabled option first
 * and then reads the stream header with the given parsers. The stream is accepted only when the
 * header is identified as GIF. A read failure is logged and turns into a null result rather than
 * an exception.
 */
package com.privanix.internal;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A {@link ResourceDecoder} that decodes {@link GifDrawable}s from
 * {@link InputStream InputStreams}.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  /**
   * Header parsers that handles uses, together with arrayPool, to detect the image type.
   */
  private final List<ImageHeaderParser> parsers;
  private final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
  private final ArrayPool arrayPool;

  public StreamGifDecoder(List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder, ArrayPool byteArrayPool) {
    this.parsers = parsers;
    this.byteBufferDecoder = byteBufferDecoder;
    this.arrayPool = byteArrayPool;
  }

  /**
   * Reads all InputStream data into a byte[].
   * @param is InputStream
   * @return The stream contents as a byte array, or null if reading fails.
   */
  private static byte[] readStream(InputStream is) {
    // Starts at a 16384-byte capacity that grows as needed, so the entire stream ends up in heap
    // memory at once.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);

    try {
      byte[] data = new byte[16384];
      int read;
      // read returns -1 only at end of stream, and only the bytes actually read are copied; a
      // 20000-byte stream might arrive as 16384 then 3616 bytes.
      while ((read = is.read(data)) != -1) {
        baos.write(data, 0, read);
      }

      baos.flush();
    } catch (IOException e) {
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      return null;
    }

    return baos.toByteArray();
  }

  @Override
  public Resource<GifDrawable> decode(InputStream source, int width, int height,
      Options options)
      throws IOException {
    byte[] data = readStream(source);
    // A failed read returns null here instead of throwing, so no ByteBuffer decode is attempted.
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
  }

  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
      // When decoding is disabled the && short-circuits, so the header is never read and the
      // stream is left untouched.
      boolean isEnabled =
        !options.get(GifDecodeOptions.GIF_DECODING_DISABLED);
    return isEnabled && ImageHeaderParserUtils.getType(parsers, source, arrayPool)
      == ImageHeaderParser.ImageType.GIF;
  }
}
