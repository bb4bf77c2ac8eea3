/*
 * Tests that drive MeetingClient end to end against a seeded server and check JSON handling in
 * MessageRegistry. The join test registers a handler that collects events, then joins by code and
 * waits for the password prompt. It then enters the passcode, checks the connected meeting, and
 * pauses and resumes. Two more tests check that an unknown code fails and that messages convert to
 * and from JSON.
 */
package com.teltevex.meetoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privanix.internal.ConnectState;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.DelegateProvider;
import com.privanix.internal.DeviceConnectAction;
import com.privanix.internal.FailureResult;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingEndedError;
import com.privanix.internal.ResponseHandler;
import com.privanix.internal.MessageRegistry;
import com.privanix.internal.OpenTextQuestion;
import com.privanix.internal.PasswordRequiredEvent;
import com.privanix.internal.ProjectInfo;
import com.privanix.internal.ReconnectSuccess;
import com.privanix.internal.ResumeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Joins seeded meetings of the stand-in server through MeetingClient, as the main screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest extends StandInServerTestBase {

    @Test
    public void joiningSeededCodeYieldsTheMeeting() {
        // Every event the handler receives is appended here; later steps pick events out by type
        // with first.
        List<DelegateProvider> events = new ArrayList<>();
        MeetingClient.registerListener(this, (ResponseHandler) events::add);

        // The code is typed with a dash, yet the check below expects the access code without one.
        ConnectionResult info = call(cb -> MeetingClient.getInstance().join("123-456", cb));
        assertTrue(info instanceof ReconnectSuccess);
        // The join result is only a success marker; the passcode prompt arrives as an event, so it
        // must be awaited from the list.
        PasswordRequiredEvent required = waitForWithoutMovingTheClock(() -> first(events, PasswordRequiredEvent.class));
        assertEquals("123456", required.getJoinRequirements().meeting.getAccessCode());

        ConnectionResult joined = call(cb -> MeetingClient.getInstance().joinWithPasscode("123456", null, cb));
        assertTrue(joined instanceof ReconnectSuccess);
        // No wait here: the Connected event is expected to be recorded already once the passcode
        // call has returned.
        ConnectState.Connected connected = first(events, ConnectState.Connected.class);
        assertEquals("Town hall", connected.getMeeting().getName());
        assertEquals("123456", connected.getMeeting().getAccessCode());
        // Resuming after a pause with a new no-op handler must report a handled success.
        MeetingClient.pause(this);
        ResumeResult resumed = MeetingClient.resume(this, (ResponseHandler) event -> { });
        assertTrue(resumed instanceof ResumeResult.Success && ((ResumeResult.Success) resumed).isHandled());
    }

    @Test
    public void unknownCodeFailsAsNotFound() {
        // No meeting is seeded under this code, so the failure comes back as a result carrying
        // MeetingEndedError, not as a thrown exception.
        ConnectionResult result = call(cb -> MeetingClient.getInstance().join("999999", cb));
        assertTrue(result instanceof FailureResult);
        assertTrue(((FailureResult) result).getError() instanceof MeetingEndedError);
    }

    @Test
    public void messagesTravelAsJson() throws Exception {
        // The properties map is written as a nested JSON object under connectProperties.
        JSONObject sent = MessageRegistry.toJsonObject(new DeviceConnectAction("123456", "app", Collections.singletonMap("k", "v")));
        assertEquals("123456", sent.getString("accessCode"));
        assertEquals("v", sent.getJSONObject("connectProperties").getString("k"));

        ProjectInfo project = MessageRegistry.deserialize(ProjectInfo.class, new JSONObject(
                "{\"accessCode\":\"1\",\"projectId\":7,\"projectName\":\"N\",\"startDate\":1767168000000,\"isOptimized\":false}"));
        // A JSON number becomes a boxed Integer, and epoch milliseconds become a date whose
        // getTime returns the same value.
        assertEquals(Integer.valueOf(7), project.projectId);
        assertEquals(1767168000000L, project.startDate.getTime());

        // An explicit null leaves a primitive field at its default; the message still arrives.
        OpenTextQuestion question = MessageRegistry.deserialize(OpenTextQuestion.class, new JSONObject(
                "{\"id\":\"5\",\"maxLength\":null}"));
        assertEquals("5", question.id);
    }
}
