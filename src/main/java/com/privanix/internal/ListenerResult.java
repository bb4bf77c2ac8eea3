/*
 * Result types for unregistering a listener: SuccessResult when a tag was removed, FailureResult
 * when no handler was registered under it.
 */
package com.privanix.internal;

/**
 * Result of removing a listener from a {@link ListenerRegistry}.
 */
public class ListenerResult
{
    public static class SuccessResult extends ListenerResult
    {
        public SuccessResult(int remainingListenerCount)
        {
            super();
        }
    }

    public static class FailureResult extends ListenerResult
    {
        /**
         * Text that ListenerRegistry passes when no handler matches the tag.
         */
        public static String NO_HANDLER_MESSAGE = "No handler found for the specified tag object";

        public FailureResult(int remainingListenerCount, String errorMessage)
        {
            super();
        }
    }
}
