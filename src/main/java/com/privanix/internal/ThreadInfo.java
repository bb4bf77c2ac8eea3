package com.privanix.internal;

/**
 * A discussion topic as the discussion screen reads it. Null permissions mean the topic sets none.
 */
public interface ThreadInfo {
    Integer getId();

    /**
     * Null means the topic sets no permission, not that the permission is denied.
     */
    Boolean getEditable();

    Boolean getDeletable();

    boolean hasAccess();
}
