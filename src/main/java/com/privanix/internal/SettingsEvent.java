package com.privanix.internal;

import java.util.List;

/**
 * The project's settings, as a list of key/value entries (ProjectSettingsHandler publishes them as
 * ProjectSettingsUpdate).
 */
public class SettingsEvent extends ConnectEvent {
    private final SettingList settings;

    public SettingsEvent(List<? extends Setting> entries) {
        // Wraps the caller's list without copying it; later changes to that list show through
        // getEntries.
        this.settings = new SettingList(entries);
    }

    public SettingList getSettings() {
        return settings;
    }

    public static class SettingList {
        private final List<? extends Setting> entries;

        public SettingList(List<? extends Setting> entries) {
            this.entries = entries;
        }

        public List<? extends Setting> getEntries() {
            return entries;
        }
    }
}
