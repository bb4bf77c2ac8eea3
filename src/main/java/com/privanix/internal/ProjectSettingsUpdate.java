/*
 * Settings event built from a ProjectSettingsList, which passes the list's items to the parent and
 * keeps the whole list.
 */
package com.privanix.internal;

public class ProjectSettingsUpdate extends SettingsEvent {


    private ProjectSettingsList result;

    public ProjectSettingsUpdate(ProjectSettingsList result) {
        // A null list passes null items up instead of failing.
        super(result != null ? result.getItems() : null);
        this.result = result;
    }

    public ProjectSettingsList getResult() {
        return result;
    }
}
