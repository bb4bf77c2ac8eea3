package com.privanix.internal;

import android.content.Context;

/**
 * The client core: one per process, built by MeetingClient.initialize. It creates the
 * ManagerContext and the managers, and holds the UI listeners.
 */
public class ServiceRegistry extends ListenerRegistry {

    /**
     * Replaced by each initialize call; null until the first one.
     */
    private static ServiceRegistry instance;

    private final ReactorApi client;

    private final PollPresenter pollManager;

    private final DeviceDiscussionPresenter discussion;

    private final DeviceUserProfileService profiles;

    private final MarketingService requests;

    private final SurveyManager surveyManager;

    private ServiceRegistry(ManagerContext host) {
        super(host);
        client = new ReactorApi(host);
        pollManager = new PollPresenter(host);
        discussion = new DeviceDiscussionPresenter(host);
        profiles = new DeviceUserProfileService(host);
        requests = new MarketingService(host);
        surveyManager = new SurveyManager(host);
        // Registers every manager built above, plus two handlers that are built only here.
        addSpecs(client, new DeviceMessageHandler(host), new ProjectSettingsHandler(host), pollManager, discussion,
                profiles, requests, surveyManager);
        // The ReactorApi is also the context's meeting manager.
        host.setMeetingManager(client);
        // Added as a listener last, once every manager is registered.
        host.addListener(this);
    }

    /**
     * Builds a fresh core; a core built earlier is disconnected and dropped.
     */
    public static void initialize(ConnectionConfig config, Context context) {
        // The earlier context is released before the new one is obtained with this config.
        ManagerContext.release();
        // Assigned only after the constructor finishes; if it throws, the old reference stays
        // although its context is already released.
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

    /** The poll manager: poll state, answer status, leaderboard; submits and clears answers. */
    public PollPresenter getPollManager() {
        return pollManager;
    }

    /** The session's survey, its download and the user's answer. */
    public SurveyManager getSurveyManager() {
        return surveyManager;
    }

    /** The discussion manager: topics, posts, sort order, likes and sending. */
    public DeviceDiscussionPresenter getCommandClient() {
        return discussion;
    }

    /** The profile manager (EventDispatcher sends profile saves through it). */
    public DeviceUserProfileService getConnection() {
        return profiles;
    }

    /** Marketing emails, account and info requests. */
    public MarketingService getRequestService() {
        return requests;
    }

}
