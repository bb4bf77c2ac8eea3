/*
 * Abstract rule whose subclasses decide validity by implementing isValid.
 */
package com.privanix.internal;

public abstract class ValidationRule {
    public abstract boolean isValid();
}
