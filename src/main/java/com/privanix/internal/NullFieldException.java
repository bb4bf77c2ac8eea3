/*
 * A NullPointerException subtype that declares no members of its own.
 */
package com.privanix.internal;

public class NullFieldException extends NullPointerException {
}
