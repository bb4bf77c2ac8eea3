package com.privanix.internal;

/**
 * What a BaseHandler is built from; no members of it are used.
 */
interface HandlerSource {
}
