/*
 * NamedResult accepts a key but stores nothing. NamedPayloadResult also keeps an AuthToken
 * payload, which getError returns.
 */
package com.privanix.internal;

/**
 * Base class for named result REST responses.
 */
public class NamedResult extends BaseSessionHolder {

    public NamedResult(String key) {
    }

    public static class NamedPayloadResult extends NamedResult implements PayloadHolder{

        /** Payload */
        AuthToken payload = null;

        public NamedPayloadResult(String key, AuthToken payload) {
            super(key);
            this.payload = payload;
        }

        /**
         * Returns the stored payload, or null if none was given.
         */
        @Override
        public AuthToken getError() {
            return payload;
        }
    }

}
