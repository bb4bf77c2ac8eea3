/*
 * Drives joining and leaving a project over the shared ManagerContext session and turns server
 * messages into published events. Join entry points strip non-digits from the access code and pick
 * a join message from the stored passcodes, join path and token, or password. They then publish a
 * Pending state and hand the message plus a reply callback to the session. That callback publishes
 * Connected or Failed and, on success, flushes the context's held messages. onSessionMessage keeps
 * the project, user or guest session and theme current. getStatus builds a reconnect message from
 * that stored state, and clearSession resets every stored field.
 */
package com.privanix.internal;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactorApi extends BaseManager implements DeviceSessionApi {

    static {
        // Registers the message names this class sends and receives, then the failure names with
        // the error classes they arrive as. onJoinFailed and shouldFailJoin branch on those error
        // classes.
        MessageRegistry.registerMessage("DeviceConnectAction", DeviceConnectAction.class);
        MessageRegistry.registerMessage("DeviceLeaveProjectAction", LeaveProjectAction.class);
        MessageRegistry.registerMessage("DeviceJoinSessionAction", JoinSessionRequest.class);
        MessageRegistry.registerMessage("DeviceJoinDiscussionTopicAction", TopicConfigRequest.class);
        MessageRegistry.registerMessage("DeviceLeaveSessionAction", DeviceLeaveSessionAction.class);
        MessageRegistry.registerMessage("DeviceLeaveDiscussionTopicAction", LeaveDiscussionTopicAction.class);
        MessageRegistry.registerMessage("DeviceViewSessionAction", ViewSessionAction.class);
        MessageRegistry.registerMessage("DeviceUnviewSessionAction", UnviewSessionAction.class);
        MessageRegistry.registerMessage("DeviceProject", ProjectInfo.class);
        MessageRegistry.registerMessage("DeviceProjectUpdated", ProjectUpdatedMessage.class);
        MessageRegistry.registerMessage("DeviceProjectCustomization", ProjectCustomization.class);
        MessageRegistry.registerMessage("DeviceProjectCustomizationHomepage", DeviceProjectCustomizationMessage.class);
        MessageRegistry.registerMessage("DeviceProjectCustomizationTheme", ProjectCustomizationThemeMessage.class);
        MessageRegistry.registerMessage("DeviceProjectCustomizationUpdated", ProjectCustomizationUpdated.class);

        MessageRegistry.registerFailure("ProjectNotFoundException", MeetingEndedError.class);
        MessageRegistry.registerFailure("DeviceProjectNotFoundException", MeetingEndedError.class);
        MessageRegistry.registerFailure("FailedToJoinSingleSessionProjectException", MeetingNotStartedError.class);
        MessageRegistry.registerFailure("FailedToJoinMultiSessionProjectException", MeetingNotStartedError.class);
        MessageRegistry.registerFailure("DeviceProjectNotActiveException", MeetingLockedError.class);
        MessageRegistry.registerFailure("DeviceProjectFullException", RegistrationError.class);
        MessageRegistry.registerFailure("DeviceUserNotInvitedException", InvalidEmailError.class);
        MessageRegistry.registerFailure("UserNotAuthenticatedException", MeetingFullError.class);
        MessageRegistry.registerFailure("DeviceProjectLockedException", EmptyReply.class);
        MessageRegistry.registerFailure("DeviceRegistrationClosedException", EmptyPayload.class);
        MessageRegistry.registerFailure("SignupAlreadyExistsException", RequestAlreadyExistsError.class);
        MessageRegistry.registerFailure("DeviceGuestConnectionNotAllowedException", NetworkError.class);
        MessageRegistry.registerFailure("DeviceInvalidGuestDataException", TimeoutError.class);
        MessageRegistry.registerFailure("DeviceCredentialsUsedInSeveralDevicesException", InvalidMeetingError.class);
        MessageRegistry.registerFailure("DeviceMeetingPasswordInvalidException", UnknownFailure.class);
        MessageRegistry.registerFailure("DeviceSessionExpiredException", ServerBusyError.class);
        MessageRegistry.registerFailure("DeviceAuthenticationFailedException", AuthenticationFailedError.class);
    }


    /**
     * The current project. Null means not joined, and isActive, getSessionId, createLeaveAction
     * and getStatus all check for it.
     */
    protected ProjectInfo project;
    /**
     * Set by joinMeetingWithOptions. createJoinAction uses the path together with joinToken only
     * when passcodes is null and both values are non-null.
     */
    protected String joinPath = null;
    /**
     * Cleared when a UserSessionMessage arrives, which rules out the token branch of
     * createJoinAction from then on.
     */
    protected String joinToken = null;
    protected UserSessionMessage userSession = null;
    /**
     * When non-null, this takes precedence over every other join message in createJoinAction. It
     * is cleared when a GuestSessionMessage arrives.
     */
    protected Map<String, String> passcodes = null;
    /**
     * When set, getStatus reconnects as this guest in preference to any stored user session.
     */
    protected String guestSessionId = null;
    /** The project's theme from the join, published again on each SessionEvent. */
    protected ProjectCustomizationTheme theme = null;

    public ReactorApi(ManagerContext context) {
        super(context);
    }

    /**
     * Builds the callback that handles the reply to a join request.
     */
    private Serializer<UploadResponse> createJoinCallback(final String accessCode,
                                              final boolean accessCodeJoin,
                                              final ConnectionCallback callback) {
        // accessCodeJoin is true only for the rejoin callback built by request(). It narrows which
        // failures shouldFailJoin lets through and enables the full fetch for non-optimized
        // projects.
        return new Serializer<UploadResponse>() {

            @Override
            public void handleReply(ApiError error) {
                // The session is disconnected before the failure is handled, whether or not
                // onJoinFailed goes on to publish it.
                context.getSession().disconnect();
                onJoinFailed(error, accessCode, accessCodeJoin, callback);

            }

            @Override
            public void handleResult(UploadResponse response) {
                // Success messages go through removeItems, and the resulting items are sent with
                // the Connected state.
                List<DelegateProvider> updates = removeItems(response.successMessages);
                onJoinSuccess(accessCode, updates);
                // The full fetch with SessionEvent(false) runs only on a rejoin whose project has
                // isOptimized false; its return value is not used here.
                if (accessCodeJoin && project != null && !project.isOptimized) {
                    fetchAll(new SessionEvent(false));
                }
                deliverEmptyResponse(callback);
                // Flushing comes last, so held messages reach listeners only after Connected has
                // been published and the callback answered.
                context.flushQueue();
            }
        };
    }

    public void joinWithPasscode(String accessCode, String passcode, String joinToken, ConnectionCallback callback) {
        // A null passcode leaves passcodes and joinPath null, so createJoinAction falls through to
        // the default DeviceConnectAction. Otherwise a one-entry map keyed "passcode" is sent.
        joinMeetingWithOptions(accessCode, null, null, joinToken, passcode == null ? null : Collections.singletonMap("passcode", passcode), callback);
    }


    public void joinMeeting(String accessCode, String joinToken, String auth, String guestSessionId, ConnectionCallback callback) {
        if (accessCode != null) {
            // Worked example: "123-456 789" becomes "123456789". A null code, or one with no
            // digits, fails with MeetingEndedError and accessCodeJoin false. shouldFailJoin always
            // accepts that case, so Failed is published and the callback is answered.
            accessCode = accessCode.replaceAll("\\D+", "");
        }
        if (accessCode == null || accessCode.equals("")) {
            MeetingEndedError error = new MeetingEndedError();
            this.onJoinFailed(error, accessCode, false, callback);
            return;
        }

        // createJoinAction reads the stored passcodes, joinPath and joinToken, so these must be
        // set before this point, as joinMeetingWithOptions does.
        SessionMessage action = createJoinAction(accessCode);

        Serializer<UploadResponse> messageCallback = createJoinCallbackFor(accessCode, callback);
        // Pending is published before connect, so listeners see it ahead of the Connected or
        // Failed that the reply produces.
        notifyJoining(accessCode);
        context.getSession().connect(action, messageCallback);
    }

    public void joinMeetingWithOptions(String accessCode, String maxQuestionsPerUser, String joinPath, String joinToken, Map<String, String> passcodes, ConnectionCallback callback) {
        if (accessCode != null) {
            accessCode = accessCode.replaceAll("\\D+", "");
        }
        // The code is checked here first, so a bad code fails before any stored join field is
        // changed.
        if (accessCode == null || accessCode.equals("")) {
            MeetingEndedError error = new MeetingEndedError();
            this.onJoinFailed(error, accessCode, false, callback);
            return;
        }
        this.joinToken = joinToken;
        this.joinPath = joinPath;
        this.passcodes = passcodes;
        // Any guest session id from an earlier join is cleared, so getStatus does not prefer it
        // for the new project.
        this.guestSessionId = null;
        this.joinMeeting(accessCode, maxQuestionsPerUser, joinPath, joinToken, callback);
    }


    /**
     * Marks the session joined first, then publishes Connected with the project's MeetingInfo and
     * the given items. If project is still null, it publishes Failed with a NoApiError instead,
     * while createJoinCallback still answers the callback with an empty response.
     */
    protected void onJoinSuccess(String accessCode, List<DelegateProvider> items) {
        context.getSession().onJoined();
        if (project != null) {
            MeetingInfo unity = project.toProject();
            ConnectState.Connected result = new ConnectState.Connected(unity, items);
            publish(result);
        } else {
            ConnectState.Failed result = new ConnectState.Failed(new NoApiError(), accessCode);
            publish(result);
        }
    }


    protected void notifyJoining(String accessCode) {
        ConnectState.Pending x = new ConnectState.Pending(accessCode);
        publish(x);
    }


    protected void leaveMeeting(ConnectionCallback callback) {
        // Listeners get onClose before the disconnect. Then Disconnected is published and the
        // callback answered.
        context.notifyListenersReset();
        context.getSession().disconnect();
        DisconnectEvent.Disconnected leftEvent = new DisconnectEvent.Disconnected();
        publish(leftEvent);
        deliverEmptyResponse(callback);
    }

    protected void notifyLeaveRequested() {
        DisconnectEvent.Disconnecting leaveEvent = new DisconnectEvent.Disconnecting();
        publish(leaveEvent);
    }


    protected void onJoinFailed(ApiError error,
                                String accessCode,
                                boolean accessCodeJoin,
                                ConnectionCallback callback) {
        Log.d("ReactorAPI", "Failed to join meeting " + error.getClass().getSimpleName());
        ConnectState.Failed result;
        // Only when shouldFailJoin agrees are the project dropped, listeners reset, Failed
        // published and the callback answered. Otherwise the failure is only logged here and the
        // callback gets no answer.
        if (shouldFailJoin(error, accessCodeJoin)) {
            project = null;
            context.notifyListenersReset();
            result = new ConnectState.Failed(error, accessCode);
            publish(result);
            deliverResponse(callback, result);
        }
    }


    public SessionMessage createJoinAction(String accessCode) {
        // Precedence is passcodes first, then join path with token, then the default connect
        // message. The default carries the stored discussion sort order, or "normal" when that is
        // unset. Each branch strips non-digits again, so "12 34" is sent as "1234".
        if (this.passcodes != null) {
            return new PasscodeJoinAction(
                    accessCode.replaceAll("\\D+", ""),
                    getCache().getDeviceId(),
                    passcodes);
        }
        if (joinPath != null && joinToken != null) {
            return new DeviceAuthenticatedConnectAction(
                    accessCode.replaceAll("\\D+", ""),
                    getCache().getDeviceId(),
                    joinToken,
                    joinPath,
                    null);
        }
        String discussionPref =
                AppState.getInstance().getPreferences().getDiscussionSortOrder();
        if (discussionPref  == null) {
            discussionPref = "normal";
        }
        Map<String, String> options = new HashMap<String, String>();
        options.put("discussion_topic_sort_order", discussionPref);
        return new DeviceConnectAction(
                accessCode.replaceAll("\\D+", ""),
                getCache().getDeviceId(),
                options);
    }

    public SessionMessage createJoinActionWithPassword(String accessCode, String password) {
        // A null password falls back to createJoinAction, so stored passcodes or a stored join
        // path still apply.
        if (password == null) {
            return createJoinAction(accessCode);
        }
        return new DevicePasswordConnectMessage(accessCode.replaceAll("\\D+", ""),
                password, getCache().getDeviceId());
    }

    public Serializer<UploadResponse> createJoinCallbackFor(String accessCode, ConnectionCallback callback) {
        // The public join entry points all pass accessCodeJoin false, so shouldFailJoin lets every
        // failure they get through.
        return createJoinCallback(accessCode, false, callback);
    }

    public SessionMessage createLeaveAction() {
        // Returns null when there is no project. sendMessage calls this only when project is
        // non-null.
        if (project == null)
            return null;
        return new LeaveProjectAction(project.projectId);
    }

    public Serializer<UploadResponse> createLeaveCallback(final ConnectionCallback callback) {
        // Both outcomes end in leaveMeeting, so a failed leave request still tears down locally
        // and answers the callback.
        return new Serializer<UploadResponse>() {
            @Override
            public void handleReply(ApiError error) {
                leaveMeeting(callback);
            }

            @Override
            public void handleResult(UploadResponse response) {
                leaveMeeting(callback);
            }

        };
    }


    protected boolean shouldFailJoin(ApiError error, boolean accessCodeJoin) {
        // When accessCodeJoin is false, the result is always true. When it is true, only the
        // listed error types fail the join: a VersionTooOldError on a rejoin returns true, while
        // an error of any type outside the list returns false and the failure is dropped.
        if (accessCodeJoin && (error instanceof VersionTooOldError
                || error instanceof MeetingLockedError
                || error instanceof MeetingNotStartedError
                || error instanceof RegistrationError
                || error instanceof MeetingEndedError
                || error instanceof InvalidEmailError
                || error instanceof TimeoutError
                || error instanceof NetworkError
                || error instanceof InvalidMeetingError
                || error instanceof MeetingFullError
                || error instanceof AuthenticationFailedError
                || error instanceof UnknownFailure
                || error instanceof ServerBusyError)) {
            return true;

        } else {
            return !accessCodeJoin;
        }
    }


    public void joinWithPassword(String accessCode, String password, String discussionItem, ConnectionCallback callback) {

        // Uses the same validation as joinMeeting. A non-null password then makes the join message
        // a DevicePasswordConnectMessage.
        if (accessCode != null) {
            accessCode = accessCode.replaceAll("\\D+", "");
        }
        if (accessCode == null || accessCode.equals("")) {
            onJoinFailed(new MeetingEndedError(), accessCode, false, callback);
            return;
        }

        SessionMessage joinAction = createJoinActionWithPassword(accessCode, password);

        Serializer<UploadResponse> messageCallback = createJoinCallbackFor(accessCode, callback);
        notifyJoining(accessCode);
        context.getSession().connect(joinAction, messageCallback);
    }


    protected void onProjectJoined(ProjectInfo message) {
        // The project is stored before the event is built, so isActive and getSessionId already
        // reflect it when listeners receive the MeetingInfoEvent.
        project = message;
        MeetingInfoEvent joinedEvent = new MeetingInfoEvent(project.toProject());
        publish(joinedEvent);
    }


    public void joinDiscussion(String itemId, ConnectionCallback callback) {
        if (itemId != null) {
            itemId = itemId.replaceAll("\\D+", "");
        }
        // An id that is null or has no digits fails through onJoinFailed with accessCodeJoin
        // false, so a Failed state carrying the item id is always published.
        if (itemId == null || itemId.equals("")) {
            onJoinFailed(new MeetingEndedError(), itemId, false, callback);
            return;
        }


        SessionMessage joinAction = new MeetingInfoRequest(
            itemId, getCache().getDeviceId(), null);
        // A final copy is needed because itemId is reassigned above, and the anonymous callback
        // can only capture a final variable.
        final String joinedTopicId = itemId;

        Serializer<UploadResponse> messageCallback =
            new Serializer<UploadResponse>() {
                @Override
                public void handleResult(UploadResponse response) {
                    // Each success message goes to removeItem with true. A null list is skipped,
                    // and the callback is still answered with an empty response.
                    if (response.successMessages != null) {
                        for (SessionMessage rpcMessage : response.successMessages) {
                            removeItem(rpcMessage, true);
                        }
                    }
                    deliverEmptyResponse(callback);
                    context.flushQueue();
                }

                @Override
                public void handleReply(ApiError error) {
                    onJoinFailed(error, joinedTopicId, false, callback);
                    // After a failed discussion join, the session is asked to reconnect when it
                    // needs to.
                    context.getSession().reconnectIfNeeded();
                }
            };
        // Held messages are discarded and queueing switched back on, so messages arriving before
        // the reply wait for handleResult to flush them. On failure nothing flushes, so queueing
        // stays on.
        context.resetQueue();
        sendRequest(joinAction, false, UploadResponse.class, messageCallback, getTimestamp());
    }

    @Override
    public void onEvent(ManagerEvent event) {
        // EventAction events run only while isActive holds. A SessionEvent republishes the stored
        // theme and is ignored while no theme is stored.
        if (event instanceof EventAction && isActive()) {
            ((EventAction) event).execute();
        } else if (event instanceof SessionEvent && theme != null) {
            publish(theme);
        }
    }

    @Override
    public boolean isActive() {
       // True only for projectType "anonymous" or "authenticated_anonymous"; any other type, or no
       // project at all, gives false.
       return project != null && (project.projectType.equals("anonymous")
               || project.projectType.equals("authenticated_anonymous"));
    }

    @Override
    public void sendMessage(ConnectionCallback callback) {
        // Disconnecting is published first. With a project, the leave message is sent and
        // leaveMeeting runs from its reply; without one, the leave happens locally at once.
        notifyLeaveRequested();
        if (project != null) {
            SessionMessage leaveAction = createLeaveAction();
            Serializer<UploadResponse> messageCallback =
                    createLeaveCallback(callback);
            context.getSession().disconnectFromProject(leaveAction, messageCallback);
        } else {
            leaveMeeting(callback);
            context.getSession().disconnect();

        }
    }

    @Override
    public Serializer<UploadResponse> request(ConnectionCallback callback) {
        // Builds the rejoin callback with accessCodeJoin true from the current project's code, so
        // project must be non-null when this is called.
        return createJoinCallback(project.accessCode, true, callback);
    }

    @Override
    public Integer getSessionId() {
        return project != null ? project.projectId : null;
    }

    @Override
    public long getTimestamp() {
        // The request timestamp passed by joinDiscussion is the cache's timeout value.
        return getCache().getTimeout();
    }


    @Override
    public boolean isJoined() {
        // Returns true whenever a project is stored, even when it only starts a reconnect. A
        // joined session is refetched with SessionEvent(true) and Connected is republished.
        // Otherwise the session reconnects with getStatus's message and no callback.
        if (project != null) {
            if (context.getSession().isJoined()) {
                List<DelegateProvider> items = fetchAll(new SessionEvent(true));
                onJoinSuccess(project.accessCode, items);
            } else {
                context.getSession()
                        .reconnect(getStatus(), null);
            }
            return true;
        }
        return false;
    }



    @Override
    public void clearSession() {
        project = null;
        userSession = null;
        joinPath = null;
        joinToken = null;
        passcodes = null;
        guestSessionId = null;
        theme = null;
    }


    @Override
    public void onSessionMessage(SessionMessage message) {
       if (message instanceof ProjectInfo) {
               // Replaces project silently. Only ProjectUpdatedMessage publishes a
               // MeetingInfoEvent.
               project = (ProjectInfo) message;
       } else if (message instanceof ProjectCustomizationThemeMessage) {
               theme = ((ProjectCustomizationThemeMessage) message).toProjectCustomizationTheme();
               publish(theme);
       } else if (message instanceof ProjectUpdatedMessage) {
               onProjectJoined(((ProjectUpdatedMessage)message).project);
       } else if ( message instanceof  MeetingInfoMessage) {
            // A MeetingInfoMessage is republished as a PasswordRequiredEvent.
            MeetingInfoMessage infoEvent = (MeetingInfoMessage)message;
            PasswordRequiredEvent event = new PasswordRequiredEvent(infoEvent.toMeetingInfo());
            publish(event);
       } else if (message instanceof UserSessionMessage) {
           // Once a user session arrives, getStatus reconnects with its user session id, and
           // clearing joinToken stops createJoinAction from taking the token branch. fetchAll then
           // runs with EnabledFlag(false).
           userSession = (UserSessionMessage)message;
           joinToken = null;
           fetchAll(new EnabledFlag(false));
       } else if (message instanceof GuestSessionMessage) {
           // A guest session clears passcodes, so createJoinAction no longer takes the passcode
           // branch. getStatus prefers this id over any user session, and fetchAll runs with
           // EnabledFlag(true).
           guestSessionId = ((GuestSessionMessage)message).guestSessionId;
           passcodes = null;
           fetchAll(new EnabledFlag(true));
       }
    }


    @Override
    public SessionMessage getStatus() {
        // Precedence is guest session id, then user session, then the default connect message. A
        // user session with authenticationType "meetingPassword" gets a password reconnect; any
        // other type gets a UserSessionJoinAction. Unlike createJoinAction, the stored
        // project.accessCode is sent without stripping.
        if (project == null) {
            return null;
        } else if (guestSessionId != null) {
            return new GuestJoinAction(project.accessCode, getCache().getDeviceId(), guestSessionId);
        } else if (userSession != null) {
            if ("meetingPassword".equals(userSession.authenticationType)) {
                return new DevicePasswordReConnectMessage(
                        project.accessCode,
                        getCache().getDeviceId(),
                        userSession.userSessionId);

            } else {
                return new UserSessionJoinAction(
                        project.accessCode,
                        getCache().getDeviceId(),
                        userSession.userSessionId);
            }
        }
         else {
            String discussionPref =
                    AppState.getInstance().getPreferences().getDiscussionSortOrder();
            if (discussionPref  == null) {
                discussionPref = "normal";
            }
            Map<String, String> options = new HashMap<String, String>();
            options.put("discussion_topic_sort_order", discussionPref);
            return new DeviceConnectAction(project.accessCode, getCache().getDeviceId(), options);
        }
    }
}
