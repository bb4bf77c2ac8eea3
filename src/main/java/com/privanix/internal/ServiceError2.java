/*
 * ServiceBase subtype with three nested subclasses. One wraps an ApiError and exposes it as a
 * PayloadHolder; the other two add nothing.
 */
package com.privanix.internal;

public class ServiceError2 extends ServiceBase {

    public static class WrappedServiceError extends ServiceError2 implements PayloadHolder {
        ApiError error = null;
        /**
         * getError returns exactly the error given here, including null.
         */
        public WrappedServiceError(ApiError error){
            this.error = error;
        }

        @Override
        public ApiError getError() {
            return this.error;
        }
    }

    /**
     * Adds no members, so it differs from ServiceError2 only by its type.
     */
    public static class ServiceErrorKind extends ServiceError2 {
    }

    public static class ServiceErrorType extends ServiceError2 {
    }
}
