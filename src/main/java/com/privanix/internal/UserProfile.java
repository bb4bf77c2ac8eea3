package com.privanix.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile fields (first_name, last_name ...).
 */
public class UserProfile {
    private final HashMap<String, String> data;

    public UserProfile(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public String get(String key) {
        return data.get(key);
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
