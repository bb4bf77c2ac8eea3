/*
 * Empty class whose only trait is implementing AuthToken.
 */
package com.privanix.internal;

public class AccessDeniedError implements AuthToken {
}
