/*
 * Tuning values kept as public static fields that are not final, so any assignment changes them
 * for every reader; the timeout of 120 seconds is two minutes.
 */
package com.privanix.internal;

public class Defaults {
    public static int defaultPadding = 20;

    public static class Animation {
        public static float speed = 10.0f;
        public static float scale = 1.0f;
    }

    public static class Limits {
        public static int timeoutSeconds = 120;
    }
}
