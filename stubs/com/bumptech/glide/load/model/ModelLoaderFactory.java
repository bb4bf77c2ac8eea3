// Stand-in for com.bumptech.glide.load.model.ModelLoaderFactory (Glide is not served here): builds a ModelLoader.
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {
    /**
     * Glide's factory also declares teardown.
     */
    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);
}
