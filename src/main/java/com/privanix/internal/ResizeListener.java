/*
 * Callback that receives a width and height pair when a resize is reported.
 */
package com.privanix.internal;

public interface ResizeListener {
    void onResize(int width, int height);
}
