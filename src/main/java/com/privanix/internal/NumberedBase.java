/*
 * Message base class with a nested Numbered subtype whose constructor takes an Integer.
 */
package com.privanix.internal;

public class NumberedBase extends BaseMessage3 {

    public static class Numbered extends NumberedBase {

        public Numbered(Integer numbered) {
        }
    }


}
