/*
 * Memberless marker type; the response callbacks in DeviceDiscussionPresenter receive their
 * failures as an ApiError.
 */
package com.privanix.internal;

public interface ApiError {

}
