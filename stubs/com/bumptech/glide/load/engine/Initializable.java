// Stand-in for com.bumptech.glide.load.engine.Initializable (Glide is not served here): a resource that prepares
// itself before it is used.
package com.bumptech.glide.load.engine;

public interface Initializable {
    void initialize();
}
