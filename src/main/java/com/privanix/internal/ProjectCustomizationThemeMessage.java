/*
 * Message that carries a project id and a map of theme properties, and turns the map into a
 * ProjectCustomizationTheme.
 */
package com.privanix.internal;

import java.util.Map;

public class ProjectCustomizationThemeMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceProjectCustomizationTheme";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public Map<String, String> projectThemeProperties;
    public Integer projectId;

    public ProjectCustomizationTheme toProjectCustomizationTheme() {
        // Only the property map is passed on; projectId is not part of the theme.
        return new ProjectCustomizationTheme(projectThemeProperties);
    }
}
