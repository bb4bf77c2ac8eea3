package com.privanix.internal;

/**
 * Parameters of a sign-in request; options names the authentication type (e.g. "office365").
 */
public class AuthParams {
    /**
     * Set once at construction; nothing here checks it for null.
     */
    public final String options;

    public AuthParams(String options) {
        this.options = options;
    }
}
