/*
 * ContextResult and IdResult accept constructor arguments but store none of them. PayloadResult
 * keeps only its AuthToken payload, which getError returns.
 */
package com.privanix.internal;

/**
 * Base class for result REST responses.
 */
public class Result extends BaseSurveyRequest {

    public static class ContextResult extends Result {
        public ContextResult(ParticipantSettings params) {

        }
    }

    public static class IdResult extends Result {
        public IdResult(Integer id) {

        }
    }

    public static class PayloadResult extends Result implements PayloadHolder {
        /** Payload */
        AuthToken payload = null;

        /**
         * id and params are ignored; only payload is stored.
         */
        public PayloadResult(AuthToken payload, Integer id, ParticipantSettings params) {
            this.payload = payload;
        }

        /**
         * Returns the payload, or null if the result was constructed with null.
         */
        @Override
        public AuthToken getError() {
            return payload;
        }
    }
}
