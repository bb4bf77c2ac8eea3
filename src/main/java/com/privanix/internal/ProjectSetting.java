package com.privanix.internal;

/**
 * One project setting, as the project screen reads it (Setting).
 */
public class ProjectSetting extends Setting {

    /**
     * The key and value pass to Setting unchanged.
     */
    public ProjectSetting(String key, String value) {
        super(key, value);
    }
}
