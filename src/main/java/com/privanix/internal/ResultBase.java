/*
 * Result type with three variants: a failure, an empty result, and one wrapping an AuthToken that
 * getError hands back.
 */
package com.privanix.internal;

public class ResultBase extends BaseSessionHolder {
    public static class FailureResult extends ResultBase {
    }

    public static class EmptyResult extends ResultBase {
    }

    public static class WrappedResult extends ResultBase implements PayloadHolder {
        /**
         * Package-private and reassignable, so code in the same package can change the token that
         * getError returns.
         */
        AuthToken delegate = null;

        public WrappedResult(AuthToken body) {
            this.delegate = body;
        }

        @Override
        public AuthToken getError() {
            return this.delegate;
        }
    }
}
