package com.privanix.internal;

import android.content.Context;

/**
 * The client core: one per process, built by MeetingClient.initialize. It creates the
 * ManagerContext and the managers, and holds the UI listeners.
 */
public class ServiceRegistry extends ListenerRegistry {

    private static ServiceRegistry instance;

    private final ReactorApi client;

    private final SurveyManager surveyManager;

    private ServiceRegistry(ManagerContext host) {
        super(host);
        client = new ReactorApi(host);
        surveyManager = new SurveyManager(host);
        addSpecs(client, new DeviceMessageHandler(host), new ProjectSettingsHandler(host), surveyManager);
        host.setMeetingManager(client);
        host.addListener(this);
    }

    /**
     * Builds a fresh core; a core built earlier is disconnected and dropped.
     */
    public static void initialize(ConnectionConfig config, Context context) {
        ManagerContext.release();
        instance = new ServiceRegistry(ManagerContext.getInstance(config, context));
    }

    /** Null before initialize. */
    public static ServiceRegistry getInstance() {
        return instance;
    }

    /** Joins, leaves and meeting info. */
    public ReactorApi getClient() {
        return client;
    }

    /** The session's survey, its download and the user's answer. */
    public SurveyManager getSurveyManager() {
        return surveyManager;
    }

    /** The discussion manager; set up with the discussion issue, null until then. */
    public CommandClient getCommandClient() {
        return null;
    }

    /** The profile connection; set up with the profile issue, null until then. */
    public ProfileClient getConnection() {
        return null;
    }

    /** The calls ClientCommandSender makes on the discussion manager. */
    public interface CommandClient {
        void sendWithTextAndOptions(Integer pollId, String text, ConnectionCallback callback);

        void sendWithOptions(Integer pollId, ConnectionCallback callback);

        void sendWithTextAndFlag(Integer pollId, String text, Boolean flag, ConnectionCallback callback);

        void sendRequest(SortableListAdapter adapter);

        void sendStatusRequest(SortableListAdapter adapter);

        void sendAcknowledgement(Integer pollId, ConnectionCallback callback);
    }

    /** The call EventDispatcher makes on the profile connection. */
    public interface ProfileClient {
        void dispatch(OutgoingEvent event, ConnectionCallback callback);
    }
}
