// Stand-in for com.bumptech.glide.load.ImageHeaderParser (Glide is not served here): tells an image's format from
// its first bytes.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    enum ImageType {
        GIF,
        JPEG,
        RAW,
        PNG_A,
        PNG,
        WEBP_A,
        WEBP,
        UNKNOWN
    }

    /**
     * Glide's interface also declares ByteBuffer and orientation methods.
     */
    ImageType getType(InputStream is) throws IOException;
}
