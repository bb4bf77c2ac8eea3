/*
 * Process-wide holder, built once by getInstance, for the connection session, the HmacSigner, the
 * settings, a main-thread handler and the registered listener groups. Session messages pass
 * through dispatchOrQueue. While queueing is on, they collect in pendingActions until flushQueue
 * delivers them in order and turns queueing off; resetQueue drops them and turns queueing back on.
 * Status updates reach ResponseHandlers through recordUpdate, which can also copy them into update
 * and join lists between the startCollecting and takePending calls. release disconnects and drops
 * the instance, so the next getInstance starts fresh.
 */
package com.privanix.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ManagerContext {

    private static ManagerContext instance;
    private HmacSigner sessionStore = null;
    private Context context = null;
    private ConnectionHandler session = null;
    private ConnectionConfig clientConfig;
    private Settings settings;
    private DeviceSessionApi meetingManager = null;
    /**
     * Starts true, so every non-forced message is held until the first flushQueue.
     */
    private boolean queueEnabled = true;
    /**
     * Holds held messages in arrival order; flushQueue replays them in that order.
     */
    private List<SessionMessage> pendingActions = new ArrayList<SessionMessage>();
    private Set<ListenerRegistry> listenerGroups = new HashSet<ListenerRegistry>();
    /**
     * A null value means joins are not being collected; recordUpdate appends only while the list
     * exists. pendingUpdates below follows the same rule.
     */
    private ArrayList<DelegateProvider> pendingJoins = null;
    private ArrayList<DelegateProvider> pendingUpdates = null;
    private Handler handler = null;

    static {
        // Registers reply and failure names before any instance exists. Both version-too-old
        // failure names map to the same error class.
        MessageRegistry.registerMessage("StatusSuccess", UploadResponse.class);
        MessageRegistry.registerMessage("StatusFailure", FailureResponse.class);
        MessageRegistry.registerMessage(ConnectionInfoResponse.MESSAGE_NAME, ConnectionInfoResponse.class);
        MessageRegistry.registerFailure("APIVersionTooOldException", VersionTooOldError.class);
        MessageRegistry.registerFailure("AppVersionTooOldException", VersionTooOldError.class);
    }

    private ManagerContext(ConnectionConfig config, Context context, Settings settings) {
        this.clientConfig = config;
        this.sessionStore = new HmacSigner(config);
        this.context = context;
        this.settings = settings;
        // The session is created here, so the session field is already set when updateSessionState
        // reads it directly.
        getSession();
        handler = new Handler(Looper.getMainLooper());
        listenerGroups = new HashSet<ListenerRegistry>();
    }

    protected static Settings createSettings(Context context,
                                             ConnectionConfig config, String deviceId) {
        Settings settings = new Settings();
        // When a device id is given, it is stored as is. getInstance passes null, so on that path
        // the id always comes from DeviceIdProvider.
        if (deviceId != null && deviceId != "") {
            settings.setDeviceId(deviceId);
        } else {
            settings.setDeviceId(DeviceIdProvider.getDeviceId(context, settings));
        }
        return settings;
    }

    public static ManagerContext getInstance(ConnectionConfig config, Context context) {
        // Only the first call, or the first call after release, uses config and context; later
        // calls return the existing instance and ignore both arguments.
        if (instance == null) {
            Settings settings = createSettings(context, config, null);
            instance = new ManagerContext(config, context, settings);
        }
        return instance;
    }

    /**
     * Disconnects the current instance and drops it with its pending tasks, so the next
     * getInstance builds a fresh one.
     */
    static void release() {
        if (instance != null) {
            instance.getSession().disconnect();
            // Passing null removes every pending callback and message, including statuses queued
            // by postStatus and tasks queued by postDelayed.
            instance.getHandler().removeCallbacksAndMessages(null);
            instance = null;
        }
    }


    /**
    * Process subsequent calls immediately.
    */
    public void flushQueue() {
        // Queueing must be switched off before the loop. Otherwise each replayed action would be
        // added back into pendingActions while that list is being iterated.
        queueEnabled = false;
        for (SessionMessage action : pendingActions) {
           dispatchOrQueue(action, false);
        }
        // The list is cleared only after every held action has been delivered.
        pendingActions.clear();
    }

    public HmacSigner getSessionStore() {
        return sessionStore;
    }

    public Context getContext() {
        return context;
    }

    public ConnectionHandler getSession() {
        if (session == null) {
            // Lazily created once and then reused, so every caller shares the same
            // ConnectionHandler.
            session = new ConnectionHandler(this, "1.24");
        }
        return session;
    }

    public Settings getSettings() {
        return settings;
    }

    public DeviceSessionApi getMeetingManager() {
        if (meetingManager == null) {
            // This throws until setMeetingManager has supplied a manager.
            throw new RuntimeException("No meeting manager defined");
        }
        return meetingManager;
    }

    public ConnectionConfig getClientConfig() {
        return clientConfig;
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispatchResponse(ManagerEvent event) {
        // Calls onRequest on every ConnectionListener of every registry. Registries are kept in a
        // HashSet, so the order across registries is not defined.
        for (ListenerRegistry registry : listenerGroups) {
            Iterable<ConnectionListener> listenerSet = registry.getSpecs();
            for (final ConnectionListener listener : listenerSet) {
                listener.onRequest(event);
            }
        }
    }

    public void dispatchOrQueue(SessionMessage action, boolean force) {
        // A null action is dropped before either path is taken.
        if (action == null) {
            return;
        }
        // force delivers the action at once even while queueing is on. Otherwise the action waits
        // in pendingActions until flushQueue.
        if (!queueEnabled || force) {
            for (ListenerRegistry registry : listenerGroups) {
                Iterable<ConnectionListener> listenerSet = registry.getSpecs();
                for (final ConnectionListener listener : listenerSet) {
                    listener.onMessage(action);
                }
            }
        } else {
            enqueue(action);
        }
    }

    public void addListener(ListenerRegistry listener) {
        // A HashSet ignores a registry that equals one already added.
        this.listenerGroups.add(listener);
    }

    public void updateSessionState() {
        // Counts ResponseHandlers rather than ConnectionListeners. For example, registries holding
        // 0 and 3 handlers give 3, so the idle disconnect is cancelled; only a total of 0 starts
        // it.
        int numListeners = 0;
        for (ListenerRegistry registry : listenerGroups) {
            numListeners += registry.getListeners().size();
        }
        if (numListeners == 0) {
            session.startIdleDisconnect();
        } else {
            session.cancelIdleDisconnect();
        }
    }

    /**
     * Publishes a connection status on the handler thread, whatever thread reports it.
     */
    void postStatus(final DelegateProvider status) {
        // recordUpdate runs later on the main looper's thread, not on the thread that called
        // postStatus.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                recordUpdate(status);
            }
        });
    }

    void postDelayed(final Runnable task, long delay) {
       getHandler().postDelayed(task, delay);
    }

    void enqueue(SessionMessage action) {
        this.pendingActions.add(action);
    }

    public void recordUpdate(DelegateProvider provider) {
        // Each provider is copied into each collection that has been started, then passed to every
        // ResponseHandler.
        if (pendingJoins != null) {
            pendingJoins.add(provider);
        }
        if (pendingUpdates != null) {
            pendingUpdates.add(provider);
        }
        for (ListenerRegistry registry : listenerGroups) {
            Iterable<ResponseHandler> listenerSet = registry.getListeners();
            for (final ResponseHandler listener : listenerSet) {
                listener.onResponse(provider);
            }
        }
    }

    public void notifyListenersReset() {
        for (ListenerRegistry registry : listenerGroups) {
            Iterable<ConnectionListener> listenerSet = registry.getSpecs();
            for (final ConnectionListener listener : listenerSet) {
                listener.onClose();
            }
        }
    }

    public void setMeetingManager(DeviceSessionApi manager) {
        this.meetingManager = manager;
    }

    public void startCollectingUpdates() {
        // Replaces any collection already in progress and drops what it held. startCollectingJoins
        // below works the same way for joins.
        this.pendingUpdates = new ArrayList<DelegateProvider>();
    }

    public void startCollectingJoins() {
        this.pendingJoins = new ArrayList<DelegateProvider>();
    }

    public List<DelegateProvider> takePendingUpdates() {
        // Returns a copy and then stops collecting. If no collection was started, the result is an
        // empty list, never null.
        List<DelegateProvider> updates = new ArrayList<DelegateProvider>();
        if (pendingUpdates != null) {
            updates.addAll(pendingUpdates);
            pendingUpdates = null;
        }
        return updates;
    }

    public List<DelegateProvider> takePendingJoins() {
        List<DelegateProvider> joins = new ArrayList<DelegateProvider>();
        if (pendingJoins != null) {
            joins.addAll(pendingJoins);
            pendingJoins = null;
        }
        return joins;
    }

    public void resetQueue() {
        // Drops held messages without delivering them and turns queueing back on, so new messages
        // wait for the next flushQueue.
        pendingActions.clear();
        queueEnabled = true;
    }
}
