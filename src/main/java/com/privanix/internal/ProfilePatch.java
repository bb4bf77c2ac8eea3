/*
 * Keeps its own copy of the profile properties that a save sends.
 */
package com.privanix.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile properties a save sends (MeetingClient.getEventDispatcher().dispatch).
 */
public class ProfilePatch {
    private final Map<String, String> properties;

    public ProfilePatch(Map<String, String> properties) {
        // Copied, so later changes to the caller's map do not reach this patch; a null map throws
        // NullPointerException.
        this.properties = new HashMap<>(properties);
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
