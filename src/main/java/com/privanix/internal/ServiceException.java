package com.privanix.internal;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class ServiceException extends Exception {
}
