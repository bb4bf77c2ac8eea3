package com.privanix.internal;

/**
 * Checked exception carrying a message and its cause.
 */
public class WrappedException extends Exception {

	/**
	 * The cause is kept so callers can inspect the underlying failure.
	 */
	public WrappedException(String message, Throwable originalException) {
		super(message, originalException);
	}
}
