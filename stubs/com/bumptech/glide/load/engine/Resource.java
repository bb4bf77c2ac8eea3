// Stand-in for com.bumptech.glide.load.engine.Resource (Glide is not served here): wraps a decoded resource.
package com.bumptech.glide.load.engine;

/**
 * Glide's Resource also has getResourceClass, getSize and recycle.
 */
public interface Resource<Z> {
    Z get();
}
