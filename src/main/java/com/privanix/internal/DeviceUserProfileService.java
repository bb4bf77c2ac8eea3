/*
 * Keeps the current user's profile and reacts to manager events and server messages. Loading the
 * class registers two profile message names with MessageRegistry, so incoming frames with those
 * names deserialize into these types. A full profile message replaces the stored profile and
 * publishes ProfileLoadedEvent. An update is broadcast for any user but replaces the stored
 * profile only when the user ids match. updateProfile sends the patch with the sync version,
 * publishes Started and then Failed or Succeeded, and then notifies the caller.
 */
package com.privanix.internal;

public class DeviceUserProfileService extends BaseManager {
    static {
        MessageRegistry.register("DeviceUserProfile", DeviceUserProfile.class);
        MessageRegistry.register("DeviceUserProfileUpdate", UserProfileUpdate.class);
    }

    /**
     * Null until a profile message arrives, and again after onReset.
     */
    private DeviceUserProfile profile;
    /**
     * Set only by the constructor and by EnabledFlag events; onReset leaves it as it is.
     */
    private boolean profileShared;

    public DeviceUserProfileService(ManagerContext host) {
        super(host);
        this.profile = null;
        this.profileShared = false;
    }

    private void setProfile(DeviceUserProfile profile) {
        this.profile = profile;
        publish(new ProfileLoadedEvent(profile.toProfile()));
    }

    private void onProfileUpdate(DeviceUserProfile profile) {
        String userId = profile.userId;

        broadcast(new ProfileUpdatedEvent(userId, profile.toProfile().summary()));

        // Updates for other users are only broadcast; the stored profile changes only for the same
        // user id.
        if (this.profile != null && this.profile.userId.equals(userId))
            setProfile(profile);
    }

    /**
     * A refresh is needed when no profile is held, the held profile is incomplete, or the sync
     * state is stale.
     */
    private boolean needsRefresh() {
        return profile == null ||
                profile.toProfile().isIncomplete() ||
                syncState().isStale();
    }

    public void updateProfile(ProfilePatch patch, final ConnectionCallback completion) {
        this.publish(new ProfileUpdateEvent.Started());

        final DeviceUserProfileService manager = this;
        DeviceUserProfile devProfile = new DeviceUserProfile();

        // Without a loaded profile the user id stays null; the server knows the user anyway.
        devProfile.userId = this.profile != null ? this.profile.userId : null;
        devProfile.properties = patch.getProperties();

        Integer version = syncState().getVersion();

        this.sendServiceMessage(new DeviceSaveUserProfileAction(devProfile, version), true, UploadResponse.class, new CompletionHandler<UploadResponse>() {
            @Override
            public void onFailure(ApiError error) {
                ProfileUpdateEvent.Failed failure = new ProfileUpdateEvent.Failed(error);
                manager.publish(failure);

                // The same Failed event is both published and handed to the caller.
                manager.notifyFailure(completion, failure);
            }

            @Override
            public void onSuccess(UploadResponse message) {
                manager.handleSuccessMessages(message.successMessages);
                ProfileUpdateEvent.Succeeded success = new ProfileUpdateEvent.Succeeded();
                manager.publish(success);

                manager.notifySuccess(completion);
            }
        }, config().getRequestTimeout());
    }

    @Override
    public void onEvent(ManagerEvent event) {
        if (event instanceof ProfileRequest) {
            ((ProfileRequest)event).respond(this.profile);
        } else if (event instanceof RefreshRequest) {
            // The two checks are independent, so one RefreshRequest can ask for both the profile
            // and sharing.
            if (needsRefresh())
                ((RefreshRequest)event).requestProfile();

            if (this.profileShared)
                ((RefreshRequest)event).requestSharing();
        } else if (event instanceof SessionEvent && ((SessionEvent)event).isActive()) {
            // When the session becomes active, the stored profile is published again, if one has
            // been loaded.
            if (this.profile != null)
                setProfile(this.profile);

            // The sharing flag is published again on every active session event, even when no
            // profile is held.
            publish(new FlagWrapper(this.profileShared));
        } else if (event instanceof EnabledFlag) {
            EnabledFlag queried = (EnabledFlag)event;
            this.profileShared = queried.isShared();
            publish(new FlagWrapper(queried.isShared()));
        }
    }

    @Override
    public void onReset() {
        this.profile = null;
    }

    @Override
    public void onMessage(SessionMessage message) {
        if (message instanceof DeviceUserProfile) {
            DeviceUserProfile prof = (DeviceUserProfile)message;
            setProfile(prof);
        } else if (message instanceof UserProfileUpdate) {
            UserProfileUpdate profUpd = (UserProfileUpdate)message;
            onProfileUpdate(profUpd.profile);
        }
    }
}
