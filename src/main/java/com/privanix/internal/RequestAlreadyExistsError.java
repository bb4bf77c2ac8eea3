/*
 * AuthToken implementation with no members of its own.
 */
package com.privanix.internal;

public class RequestAlreadyExistsError implements AuthToken {
}
