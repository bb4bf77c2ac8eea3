package com.privanix.internal;

import java.util.Map;

/**
 * The project's theme properties, by name.
 */
public class ProjectCustomizationTheme {
    private final Map<String, String> properties;

    public ProjectCustomizationTheme(Map<String, String> properties) {
        this.properties = properties;
    }
}
