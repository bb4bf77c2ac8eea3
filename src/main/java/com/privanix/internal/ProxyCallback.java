/*
 * A package-private subclass of BaseProxy that adds no members of its own.
 */
package com.privanix.internal;

class ProxyCallback extends BaseProxy {
}
