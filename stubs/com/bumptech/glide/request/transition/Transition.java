// Stand-in for com.bumptech.glide.request.transition.Transition (Glide is not served here): the animation that
// goes with a loaded resource. The stand-in never animates and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
