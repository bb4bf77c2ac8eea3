/*
 * Checks the session survey through the client core as the app joins meeting 123456. join
 * registers a listener that records every event, and survey() and answer() read the newest
 * CurrentSurveyEvent and SurveyAnswerHolder from that list; the tests wait on those readers. The
 * first test submits three answers, then initializes a new client core and expects the stored
 * answer to come back for the same device. The second sends an answer for a question the survey
 * lacks. The third sets up one failed download and advances the main looper three seconds so that
 * the retry can deliver the survey.
 */
package com.privanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.teltevex.meetoo.ClientFactory;
import com.teltevex.meetoo.StandInServerTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's survey through the client core, as the app joins: download, answers, retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyCoreTest extends StandInServerTestBase {

    /**
     * Filled by the listener that join registers and searched through last, so the newest matching
     * event wins. It is cleared when a new client core is set up, so events from the old core
     * can't satisfy the later waits.
     */
    private final List<DelegateProvider> events = new ArrayList<>();

    @Test
    public void surveyIsDownloadedAndSubmittedAnswersAreStoredForTheUser() {
        Survey survey = joinAndGetSurvey();
        assertEquals("s1", survey.getSurveyId());
        assertEquals(1, survey.getVersion());
        assertEquals(3, survey.getQuestions().size());
        assertTrue(survey.getQuestions().get(0) instanceof MultipleChoiceQuestion);
        assertTrue(survey.getQuestions().get(1) instanceof OpenTextSurveyQuestion);
        assertTrue(survey.getQuestions().get(2) instanceof NumericSurveyQuestion);
        assertNotNull(waitForWithoutMovingTheClock(() -> last(events, DownloadStatus.Finished.class)));
        // This check runs after the download finished but before any submit, so no answer should
        // be stored yet.
        assertNull("no stored answer yet", last(events, SurveyAnswerHolder.class));

        // The answers match the three question types checked above: choice c2 for q1, free text
        // for q2 and the number 8 for q3.
        ConnectionResult sent = call(cb -> MeetingClient.getApiDelegate().submitAnswers(Arrays.asList(
                new MultipleChoiceAnswer("q1", Collections.singletonList("c2")),
                new OpenTextAnswer("q2", "More time for questions"),
                new NumericAnswer("q3", 8)), cb));
        // ReconnectSuccess only means the submit call was accepted. The upload outcome arrives
        // separately as an UploadStatus event, as the second test shows with a Failed one.
        assertTrue(sent instanceof ReconnectSuccess);
        assertNotNull(last(events, UploadStatus.Finished.class));
        assertAnswered(waitForWithoutMovingTheClock(() -> answer()));

        // A new client core of the same device gets the stored answer when the survey arrives.
        Context context = RuntimeEnvironment.getApplication();
        MeetingClient.initialize(ClientFactory.createClient(context), context);
        // Clearing drops the first core's events, so the survey and answer read next must come
        // from the new core.
        events.clear();
        joinAndGetSurvey();
        assertAnswered(waitForWithoutMovingTheClock(() -> answer()));
    }

    @Test
    public void answerTheServerCannotProcessReportsTheErrorStatus() {
        joinAndGetSurvey();
        // q9 matches none of the survey's question ids, which run from q1 to q3.
        ConnectionResult sent = call(cb -> MeetingClient.getApiDelegate().submitAnswers(
                Collections.singletonList(new OpenTextAnswer("q9", "No such question")), cb));
        assertTrue(sent instanceof ReconnectSuccess);
        UploadStatus.Failed failed = waitForWithoutMovingTheClock(() -> last(events, UploadStatus.Failed.class));
        assertTrue(failed.getError() instanceof SurveyAnswerError);
    }

    @Test
    public void failedDownloadIsRetriedThreeSecondsLater() {
        server.surveys().failDownloads(1);
        join();
        assertTrue(waitForWithoutMovingTheClock(() -> last(events, SurveyCacheStatus.Failed.class)).getError() instanceof GenericError);
        assertNull(survey());
        // Advancing the main looper three seconds is what lets the scheduled retry run; the wait
        // that follows doesn't move the clock itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("s1", waitForWithoutMovingTheClock(this::survey).getSurveyId());
    }

    private void join() {
        MeetingClient.registerListener(this, (ResponseHandler) events::add);
        assertTrue(call(cb -> MeetingClient.getInstance().join("123456", cb)) instanceof ReconnectSuccess);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode("123456", null, cb)) instanceof ReconnectSuccess);
    }

    private Survey joinAndGetSurvey() {
        join();
        return waitForWithoutMovingTheClock(this::survey);
    }

    private Survey survey() {
        CurrentSurveyEvent event = last(events, CurrentSurveyEvent.class);
        // Returns null until a CurrentSurveyEvent has been recorded. Because the newest event is
        // taken, a later survey replaces an earlier one.
        return event == null ? null : event.getSurvey();
    }

    private SurveyAnswer answer() {
        SurveyAnswerHolder holder = last(events, SurveyAnswerHolder.class);
        // Returns null while no holder has been recorded; otherwise it returns the answer that
        // getSession yields.
        return holder == null ? null : holder.getSession();
    }

    private static void assertAnswered(SurveyAnswer answer) {
        assertEquals("s1", answer.getSurveyId());
        assertEquals(3, answer.getAnswers().size());
        assertEquals(Collections.singletonList("c2"), ((MultipleChoiceAnswer) answer.getAnswers().get(0)).getSelectedChoices());
        assertEquals("More time for questions", ((OpenTextAnswer) answer.getAnswers().get(1)).getText());
        // The 8 was sent as an int and reads back as the double 8.0, compared here with zero
        // tolerance.
        assertEquals(8.0, ((NumericAnswer) answer.getAnswers().get(2)).getValue(), 0.0);
    }
}
