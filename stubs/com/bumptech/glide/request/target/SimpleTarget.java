// Stand-in for com.bumptech.glide.request.target.SimpleTarget (Glide is not served here): a target that only
// implements onResourceReady.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
