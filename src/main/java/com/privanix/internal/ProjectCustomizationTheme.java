package com.privanix.internal;

import java.util.Map;

/**
 * The project's theme properties, by name (primaryColor, secondaryColor, tertiaryColor as
 * "#RRGGBB", themeName); published to the project screen.
 */
public class ProjectCustomizationTheme implements DelegateProvider {
    private final Map<String, String> properties;

    public ProjectCustomizationTheme(Map<String, String> properties) {
        // Stored as given; the colours arrive as "#RRGGBB" strings and still need parsing.
        this.properties = properties;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
