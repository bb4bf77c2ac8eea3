/*
 * Holds a list of project settings and returns the same list reference it was given.
 */
package com.privanix.internal;

import java.util.List;

public class ProjectSettingsList {
    private List<ProjectSetting> items;

    public ProjectSettingsList(Integer totalCount, List<ProjectSetting> items) {
        this.items = items;
    }

    public List<ProjectSetting> getItems() {
        return items;
    }
}
