package com.privanix.internal;

import java.util.List;

/**
 * Base of the managers that ManagerContext feeds. ManagerContext calls onRequest, onClose and
 * onMessage; each hands on to the other names the managers override (onEvent; onReset, reset,
 * clearSession; onSessionMessage, onStateUpdate), so an override under any of them runs.
 */
public abstract class BaseManager implements ConnectionListener {

    /**
     * Every helper below goes through this context, so it must be set before any of them runs.
     */
    protected ManagerContext context;

    public BaseManager(ManagerContext context) {
        this.context = context;
    }

    /**
     * Overriding onRequest itself bypasses onEvent and every override made there.
     */
    @Override
    public void onRequest(ManagerEvent event) {
        onEvent(event);
    }

    public void onEvent(ManagerEvent event) {
    }

    /**
     * Overriding onClose skips the whole onReset, reset, clearSession chain.
     */
    @Override
    public void onClose() {
        onReset();
    }

    public void onReset() {
        reset();
    }

    public void reset() {
        clearSession();
    }

    public void clearSession() {
    }

    /**
     * Overriding onMessage skips onSessionMessage and onStateUpdate.
     */
    @Override
    public void onMessage(SessionMessage message) {
        onSessionMessage(message);
    }

    public void onSessionMessage(SessionMessage message) {
        onStateUpdate(message);
    }

    public void onStateUpdate(SessionMessage message) {
    }

    /** Passes an event to the UI listeners. */
    protected void publish(DelegateProvider event) {
        context.recordUpdate(event);
    }

    protected void post(DelegateProvider event) {
        publish(event);
    }

    protected void publishEvent(DelegateProvider event) {
        publish(event);
    }

    /** Sends an event to all managers and returns what they published meanwhile. */
    protected List<DelegateProvider> fetchAll(ManagerEvent event) {
        // Order matters: collecting starts before dispatch, so the updates published while
        // managers handle the event are the ones returned.
        context.startCollectingUpdates();
        context.dispatchResponse(event);
        return context.takePendingUpdates();
    }

    /** Dispatches the messages of an answer at once and returns what the managers published. */
    protected List<DelegateProvider> removeItems(List<SessionMessage> messages) {
        // Collecting starts first; a null list dispatches nothing but still returns whatever
        // takePendingJoins holds.
        context.startCollectingJoins();
        if (messages != null) {
            for (SessionMessage message : messages) {
                // Always forced, matching the "at once" of this method.
                removeItem(message, true);
            }
        }
        return context.takePendingJoins();
    }

    protected List<DelegateProvider> handleSuccessMessages(List<SessionMessage> messages) {
        return removeItems(messages);
    }

    protected List<DelegateProvider> handleMessages(List<SessionMessage> messages) {
        return removeItems(messages);
    }

    protected void broadcast(DelegateProvider event) {
        publish(event);
    }

    /** The request timeouts (getRequestTimeout). */
    protected Settings config() {
        return getCache();
    }

    /** The joined project as the profile manager reads it: getVersion() is its id. */
    protected DeviceSessionApi syncState() {
        return context.getMeetingManager();
    }

    /** Dispatches one message to all managers; null is ignored. */
    protected void removeItem(SessionMessage message, boolean force) {
        context.dispatchOrQueue(message, force);
    }

    protected void handleMessage(SessionMessage message, boolean force) {
        removeItem(message, force);
    }

    protected <T> void sendRequest(SessionMessage message, boolean ignoreDisconnect, Class<T> responseClass,
                                   Serializer<T> callback, long timeout) {
        // ignoreDisconnect and timeout reach the session unchanged.
        context.getSession().sendServiceMessage(message, ignoreDisconnect, responseClass, callback, timeout);
    }

    protected <T> void sendServiceMessage(SessionMessage message, boolean ignoreDisconnect, Class<T> responseClass,
                                          Serializer<T> callback, long timeout) {
        sendRequest(message, ignoreDisconnect, responseClass, callback, timeout);
    }

    /** Answers a callback, if any, with success. */
    protected void deliverEmptyResponse(ConnectionCallback callback) {
        if (callback != null) {
            // A fresh ReconnectSuccess per call; a null callback means nobody waits, so nothing
            // happens.
            callback.onResult(new ReconnectSuccess());
        }
    }

    protected void notifySuccess(ConnectionCallback callback) {
        deliverEmptyResponse(callback);
    }

    protected void notifyCallback(ConnectionCallback callback) {
        deliverEmptyResponse(callback);
    }

    /** Answers a callback, if any, with a failure carrying the given event. */
    protected void deliverResponse(ConnectionCallback callback, DelegateProvider failedEvent) {
        if (callback != null) {
            // As deliverEmptyResponse, but the result carries the failed event.
            callback.onResult(new FailureResult(failedEvent));
        }
    }

    protected void notifyFailure(ConnectionCallback callback, DelegateProvider failedEvent) {
        deliverResponse(callback, failedEvent);
    }

    /**
     * config, getConfiguration and getRequestSettings all return this same Settings object.
     */
    protected Settings getCache() {
        return context.getSettings();
    }

    protected Settings getConfiguration() {
        return getCache();
    }

    /** The request timeouts, per request kind. */
    protected Settings getRequestSettings() {
        return getCache();
    }

    /** The joined project; null before a join. */
    protected ProjectInfo getProject() {
        // Casts the meeting manager to ReactorApi; any other implementation throws
        // ClassCastException here.
        return ((ReactorApi) context.getMeetingManager()).project;
    }

    /** Asks all managers to fill in the send permissions. */
    protected List<DelegateProvider> queryPermissions(SendPermissions permissions) {
        // The permissions object itself is the event, so managers fill it in place; the list holds
        // what they published.
        return fetchAll(permissions);
    }
}
