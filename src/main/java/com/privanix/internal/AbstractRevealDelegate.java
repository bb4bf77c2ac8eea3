/*
 * Abstract base that adds no members to the DelegateProvider contract.
 */
package com.privanix.internal;

public abstract class AbstractRevealDelegate implements DelegateProvider {
}
