package com.privanix.internal;

/**
 * Base of the collection factory functions.
 */
abstract class CollectionsKtBase {
}
