/*
 * Keeps the latest project settings list and publishes it as a ProjectSettingsUpdate. The
 * constructor registers three message names with MessageRegistry. The cached list is replaced
 * whenever a full settings list or an update message arrives, republished on each connected
 * session event, and cleared on close.
 */
package com.privanix.internal;

public class ProjectSettingsHandler extends BaseManager {

    ProjectSettingsList settingsList = null;

    public ProjectSettingsHandler(ManagerContext context) {
        super(context);

        MessageRegistry.register(
                "DeviceProjectSettingsUpdated",
                DeviceProjectSettingsUpdated.class
        );

        MessageRegistry.register(
                "DeviceProjectSettingsList",
                ProjectSettings.class
        );

        MessageRegistry.register(
                "DeviceProjectSetting",
                DeviceProjectSetting.class
        );
    }

    @Override
    public void onRequest(ManagerEvent event) {
        if (event instanceof SessionEvent) {
            SessionEvent sessionEvent = (SessionEvent)event;
            if (sessionEvent.isConnected()) {
                // Before any settings message has arrived, or after onClose, the published update
                // carries null.
                publish(new ProjectSettingsUpdate(settingsList));
            }
        }
    }

    @Override
    public void onClose() {
        settingsList = null;
    }

    @Override
    public void onMessage(SessionMessage message) {
        if (message instanceof ProjectSettings) {
            ProjectSettingsUpdate update;

            settingsList = (
                    (ProjectSettings)message
            )
                    .toProjectSettingsList();

            update = new ProjectSettingsUpdate(settingsList);
            publish(update);
        } else if (message instanceof DeviceProjectSettingsUpdated) {
            ProjectSettingsUpdate update;
            // The update message wraps a full settings object, so the whole cached list is
            // replaced rather than merged.
            settingsList = (
                    (DeviceProjectSettingsUpdated)message
            )
                    .settings
                    .toProjectSettingsList();

            update = new ProjectSettingsUpdate(settingsList);
            publish(update);
        }
    }
}
