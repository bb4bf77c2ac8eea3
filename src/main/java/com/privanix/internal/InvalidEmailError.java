/*
 * An AuthToken carrying an email address; the no-argument constructor leaves email null.
 */
package com.privanix.internal;

public class InvalidEmailError implements AuthToken {
    public String email;

    public InvalidEmailError() {}

    public InvalidEmailError(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
