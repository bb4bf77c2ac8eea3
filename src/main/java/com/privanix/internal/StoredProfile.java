package com.privanix.internal;

import java.io.Serializable;

/**
 * One entry of the name history file ("profile_list"); a temporary one is an unsaved draft.
 */
public class StoredProfile implements Serializable {
    /**
     * A fixed version lets entries already written to the history file still be read after
     * compatible class changes.
     */
    private static final long serialVersionUID = 1L;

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
