package com.privanix.internal;

/**
 * Base of ProxyHandler, built from a HandlerSource; no members of it are used.
 */
class BaseHandler {
    /**
     * Nothing of the source is kept; the body is empty.
     */
    BaseHandler(HandlerSource source) {
    }
}
