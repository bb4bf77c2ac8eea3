/*
 * A meeting service message holding the raw project settings list; toProjectSettingsList turns
 * each entry into a ProjectSetting key-value pair.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's settings as the server sends them.
 */
public class ProjectSettings extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceProjectSettingsList";
    public List<DeviceProjectSetting> settings;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public ProjectSettingsList toProjectSettingsList() {
        List<ProjectSetting> items = new ArrayList<ProjectSetting>();
        // A missing list gives an empty ProjectSettingsList with count 0 instead of failing.
        if (settings != null) {
            for (DeviceProjectSetting setting : settings) {
                items.add(new ProjectSetting(setting.key, setting.value));
            }
        }
        // The count is the number of items built; for example, three settings give 3.
        return new ProjectSettingsList(items.size(), items);
    }
}
