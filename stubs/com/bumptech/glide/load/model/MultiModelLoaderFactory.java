// Stand-in for com.bumptech.glide.load.model.MultiModelLoaderFactory (Glide is not served here): the registry a
// factory may ask for other loaders. The code's factories ask it nothing, so the stand-in declares no members.
package com.bumptech.glide.load.model;

public class MultiModelLoaderFactory {
}
