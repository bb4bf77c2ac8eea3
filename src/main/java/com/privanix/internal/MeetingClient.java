/*
 * Static entry point that builds a ServiceRegistry through configure or initialize, then hands out
 * one shared instance of each service, created on first request. Every service getter and the
 * request and query calls check that the registry exists and throw a RuntimeException otherwise,
 * so configure must run first. Listener calls pass straight to the registry: registerListener and
 * resume go to its registerListener, while unregisterListener and pause go to its
 * unregisterListener. Several methods are aliases of others under a second name.
 */
package com.privanix.internal;

import android.content.Context;

public class MeetingClient {

    /**
     * Each service field is filled lazily by its getter and then kept; configure does not clear
     * these fields, so a later configure reuses the same service objects.
     */
    private static ReportSender reportSender;

    private static ReactorService reactorService;

    private static ClientCommandSender clientCommandSender;

    private static PollService pollService;

    private static ApiDelegate apiDelegate;

    private static BannerService bannerService;

    private static EventDispatcher eventDispatcher;

    /**
     * Every service getter and both request and query call this first; a null registry means
     * configure has not run, so the call fails instead of building a service.
     */
    private static void ensureInitialized() {
        if (ServiceRegistry.getInstance() == null) {
            throw new RuntimeException("ReactorAPI not initialized");
        }
    }

    public static void configure(ConnectionConfig connectionConfig, Context context) {
        ServiceRegistry.initialize(connectionConfig, context);
    }

    public static boolean isInitialized() {
        return ServiceRegistry.getInstance() != null;
    }

    public static BannerService getBannerService() {
        ensureInitialized();
        // Built only on the first call, and later calls return the same object; each getter below
        // follows this pattern.
        if (bannerService == null) {
            bannerService = new BannerService();
        }
        return bannerService;
    }

    public static ReportSender getReportSender() {
        ensureInitialized();
        if (reportSender == null) {
            reportSender = new ReportSender();
        }
        return reportSender;
    }

    public static ClientCommandSender getClientCommandSender() {
        ensureInitialized();
        if (clientCommandSender == null) {
            clientCommandSender = new ClientCommandSender();
        }
        return clientCommandSender;
    }

    public static PollService getPollService() {
        ensureInitialized();
        if (pollService == null) {
            pollService = new PollService();
        }
        return pollService;
    }

    public static EventDispatcher getEventDispatcher() {
        ensureInitialized();
        if (eventDispatcher == null) {
            eventDispatcher = new EventDispatcher();
        }
        return eventDispatcher;
    }

    /**
     * Passes the tag and handler to the registry's registerListener and returns its Status
     * unchanged.
     */
    public static Status request(Object callInfo, ResponseHandler responseHandler) {
        ensureInitialized();
        return ServiceRegistry.getInstance().registerListener(callInfo, responseHandler);
    }

    /**
     * Removes whatever the registry holds under this key through its unregisterListener.
     */
    public static ListenerResult query(Object query) {
        ensureInitialized();
        return ServiceRegistry.getInstance().unregisterListener(query);
    }

    public static ReactorService getReactorService() {
        ensureInitialized();
        if (reactorService == null) {
            reactorService = new ReactorService();
        }
        return reactorService;
    }

    public static ApiDelegate getApiDelegate() {
        ensureInitialized();
        if (apiDelegate == null) {
            apiDelegate = new ApiDelegate();
        }
        return apiDelegate;
    }

    /**
     * Builds a fresh client core (a core built before is disconnected and dropped).
     */
    public static void initialize(ConnectionConfig connectionConfig, Context context) {
        configure(connectionConfig, context);
    }

    public static boolean isStarted() {
        return isInitialized();
    }

    /**
     * Adds a screen's listener under its tag; the status tells whether the client is joined.
     */
    public static ListenerRegistration registerListener(Object tag, ResponseHandler listener) {
        return request(tag, listener);
    }

    /**
     * Same call as registerListener, since both forward to request.
     */
    public static ResumeResult resume(Object tag, ResponseHandler listener) {
        return request(tag, listener);
    }

    public static ListenerResult unregisterListener(Object tag) {
        return query(tag);
    }

    /**
     * Same call as unregisterListener, since both forward to query.
     */
    public static ListenerResult pause(Object tag) {
        return query(tag);
    }

    /**
     * The calls the screens make: join, joinWithPasscode, joinWithPassword, signOut, and the
     * discussion's setSortOrder, sendMessage, likePost, unlikePost, addListener, removeListener.
     */
    public static ReportSender getInstance() {
        // Despite its name, returns the shared ReportSender, not a MeetingClient.
        return getReportSender();
    }

    public static ApiDelegate getTranslator() {
        return getApiDelegate();
    }

    public static PollService getAnswerService() {
        return getPollService();
    }
}
