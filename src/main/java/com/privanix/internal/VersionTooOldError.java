/*
 * An ApiError that carries a download URL; the no-argument constructor leaves downloadURL null.
 */
package com.privanix.internal;

public class VersionTooOldError implements ApiError {
    public String downloadURL;

    public VersionTooOldError() {
    }

    public VersionTooOldError(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return this.downloadURL;
    }
}
