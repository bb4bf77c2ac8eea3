package com.privanix.internal;

/**
 * Base of ProxyCallback; no members of it are used.
 */
class BaseProxy {
}
