/*
 * A BaseHandler subclass that only passes its HandlerSource to the superclass constructor.
 */
package com.privanix.internal;

class ProxyHandler extends BaseHandler {
    public ProxyHandler(HandlerSource handlerSource) {
        super(handlerSource);
    }
}
