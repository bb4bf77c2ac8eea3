// Stand-in for com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool (Glide is not served here): a pool of
// reusable arrays. The code only passes it along, so the stand-in declares no members.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
}
