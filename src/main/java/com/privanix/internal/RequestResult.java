package com.privanix.internal;

/**
 * Outcome of an account or info request, as the screens receive it.
 */
public interface RequestResult extends DelegateProvider {
}
