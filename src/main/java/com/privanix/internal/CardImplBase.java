package com.privanix.internal;

/**
 * Base of the card strategies; initialize sets up what the strategy shares between cards. The base
 * needs nothing.
 */
class CardImplBase {
    /**
     * Nothing to set up here; strategies with shared state override it.
     */
    public void initialize() {
    }
}
