/*
 * A manager event that holds a sender's name before and after a rename.
 */
package com.privanix.internal;

/** A user's posts show a new sender name. */
public class AuthorRenamedEvent extends ManagerEvent {
    private final String oldName;
    private final String newName;

    /**
     * Both names are set once here and cannot be changed afterwards.
     */
    public AuthorRenamedEvent(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }
}
