package com.privanix.internal;

/**
 * One project setting.
 */
public class ProjectSetting {
    private final String key;
    private final String value;

    public ProjectSetting(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
