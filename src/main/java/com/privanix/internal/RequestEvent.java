package com.privanix.internal;

/**
 * Progress of an account or info request, as the project screen's request controller reports it.
 */
public interface RequestEvent extends DelegateProvider {
}
