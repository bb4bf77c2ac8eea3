package com.privanix.internal;

import java.util.List;

/**
 * The project's settings, as a list of key/value entries.
 */
public class SettingsEvent extends ConnectEvent {
    private final SettingList settings;

    public SettingsEvent(List<Setting> entries) {
        this.settings = new SettingList(entries);
    }

    public SettingList getSettings() {
        return settings;
    }

    public static class SettingList {
        private final List<Setting> entries;

        public SettingList(List<Setting> entries) {
            this.entries = entries;
        }

        public List<Setting> getEntries() {
            return entries;
        }
    }
}
