/*
 * Supplies an access code as a string to whoever asks for it.
 */
package com.privanix.internal;

public interface AccessCodeProvider {

    String getAccessCode();

}
