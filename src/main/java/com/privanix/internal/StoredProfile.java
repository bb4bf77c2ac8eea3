package com.privanix.internal;

import java.io.Serializable;

/**
 * A name the profile editor remembers; a temporary one is a draft kept across a restart.
 */
public class StoredProfile implements Serializable {
    private final String firstName;
    private final String lastName;
    private final boolean temporary;

    public StoredProfile(String firstName, String lastName, boolean temporary) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.temporary = temporary;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
