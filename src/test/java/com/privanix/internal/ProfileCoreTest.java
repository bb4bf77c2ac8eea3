/*
 * Drives the profile through the client core. The listener registered before each test records
 * every event it receives and passes sync events on to a session controller. The test then joins
 * meeting 123456, waits for the loaded profile and saves two names. It checks those names in the
 * events, in the controller and on the server. Finally it sends a blank first name through the
 * event dispatcher and checks that the server refuses it. Because register runs under @Before, the
 * event list and the session also see the events produced during the join.
 */
package com.privanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltevex.meetoo.StandInServerTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile through the client core, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileCoreTest extends StandInServerTestBase {

    /** What the registered listener received, as the project screen gets it. */
    private final List<DelegateProvider> events = new ArrayList<>();

    /**
     * Both constructor arguments are null, so this controller's profile state comes from the sync
     * events the listener forwards to it; every session assertion below depends on that
     * forwarding.
     */
    private final SessionController session = new DefaultSessionController(null, null);

    @Before
    public void register() {
        MeetingClient.registerListener(this, (ResponseHandler) event -> {
            events.add(event);
            // Each event is recorded before this check, whatever its type, and only
            // AbstractSyncListener events go on to the session.
            if (event instanceof AbstractSyncListener) {
                session.handleSyncEvent((AbstractSyncListener) event);
            }
        });
    }

    @Test
    public void profileArrivesWithTheJoinAndSavesGoToTheServer() throws Exception {
        // Replaying state before any profile arrived publishes no profile and doesn't throw.
        ServiceRegistry.getInstance().host.dispatchResponse(new SessionEvent(true));
        // This runs before the join, so any ProfileLoadedEvent found later must come from the join
        // itself.
        assertNull(first(events, ProfileLoadedEvent.class));

        join();
        ProfileLoadedEvent loaded = waitForWithoutMovingTheClock(() -> first(events, ProfileLoadedEvent.class));
        assertTrue(loaded.getProfile().isIncomplete());
        // The session holds a profile object but no data yet, which matches the incomplete profile
        // in the event.
        assertTrue(session.getProfile() != null && !session.hasProfileData());

        Map<String, String> names = new HashMap<>();
        names.put("first_name", "Ada");
        names.put("last_name", "Lovelace");
        session.updateProfile(names);
        ProfileUpdatedEvent updated = waitForWithoutMovingTheClock(() -> first(events, ProfileUpdatedEvent.class));
        assertEquals("Ada", updated.getProfile().get("first_name"));
        // Waiting for Succeeded before reading the session and the server keeps those checks after
        // the save has finished.
        waitForWithoutMovingTheClock(() -> first(events, ProfileUpdateEvent.Succeeded.class));
        assertEquals("Lovelace", session.getProfile().get("last_name"));
        assertTrue(session.hasProfileData() && !session.isLoading());
        assertEquals("Ada", server.profiles.propertiesOf(updated.getUserId()).getString("first_name"));

        // A blank name is refused: the error comes back in the callback and in the Failed event.
        names.put("first_name", " ");
        ConnectionResult result = call(cb -> MeetingClient.getEventDispatcher().dispatch(new ProfilePatch(names), cb));
        ApiError error = ((FailureResult) result).getError();
        assertTrue(error instanceof TimeoutError);
        assertEquals(error, first(events, ProfileUpdateEvent.Failed.class).getError());
        // Because the blank value was refused, the server still holds Ada from the earlier save
        // rather than the single space.
        assertEquals("Ada", server.profiles.propertiesOf(updated.getUserId()).getString("first_name"));
    }

    /**
     * Joins in two steps: first by code, then through the passcode call with a null passcode. Both
     * steps must report ReconnectSuccess.
     */
    private void join() {
        assertTrue(call(cb -> MeetingClient.getInstance().join("123456", cb)) instanceof ReconnectSuccess);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode("123456", null, cb)) instanceof ReconnectSuccess);
    }
}
