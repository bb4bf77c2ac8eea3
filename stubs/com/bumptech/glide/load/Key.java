// Stand-in for com.bumptech.glide.load.Key (Glide is not served here): identifies a loaded source; keys compare
// with equals and hashCode.
package com.bumptech.glide.load;

/**
 * Glide's Key also declares updateDiskCacheKey; this one declares nothing.
 */
public interface Key {
}
