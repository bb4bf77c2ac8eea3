/*
 * An AuthToken implementation with no fields or methods of its own.
 */
package com.privanix.internal;

public class EmptyUserProfile implements AuthToken {

}
