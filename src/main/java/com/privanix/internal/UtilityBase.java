package com.privanix.internal;

/**
 * Base of the static list helpers.
 */
public abstract class UtilityBase {
}
