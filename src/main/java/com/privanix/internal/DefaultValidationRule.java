package com.privanix.internal;

import android.os.Looper;

/**
 * Valid when called on the main thread.
 */
public class DefaultValidationRule extends ValidationRule {
    @Override
    public boolean isValid() {
        // Compares threads, so this is true only on the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
