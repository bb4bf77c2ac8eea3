package com.privanix.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile as the screens read it: the profile properties (first_name, last_name ...).
 */
public class UserProfile {
    private final HashMap<String, String> data;

    public UserProfile(Map<String, String> properties) {
        // Copies the map, so later changes to properties do not reach this profile. Null gives an
        // empty profile.
        data = properties != null ? new HashMap<>(properties) : new HashMap<String, String>();
    }

    public String get(String key) {
        return data.get(key);
    }

    public HashMap<String, String> getData() {
        // Returns the live map, so changes to it alter this profile.
        return data;
    }

    /** The copy sent with ProfileUpdatedEvent. */
    public UserProfile summary() {
        return new UserProfile(data);
    }

    /** True while the first or last name is missing. */
    public boolean isIncomplete() {
        return isBlank(get("first_name")) || isBlank(get("last_name"));
    }

    private static boolean isBlank(String value) {
        // Names made only of whitespace count as missing.
        return value == null || value.trim().isEmpty();
    }
}
