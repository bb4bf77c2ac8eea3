package com.privanix.internal;

/**
 * Event wrapping a ProjectSettingsList, which getResult returns unchanged.
 */
public class ProjectSettingsUpdate extends ConnectEvent {


    private ProjectSettingsList result;

    public ProjectSettingsUpdate(ProjectSettingsList result) {
        this.result = result;
    }

    public ProjectSettingsList getResult() {
        return result;
    }
}
