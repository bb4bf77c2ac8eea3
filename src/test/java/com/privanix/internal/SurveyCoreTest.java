package com.privanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.teltevex.meetoo.ClientFactory;
import com.teltevex.meetoo.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's survey through the client core, as the app joins: download, answers, retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyCoreTest {

    private static StandInServer server;

    private final List<DelegateProvider> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("meetoo.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void surveyIsDownloadedAndSubmittedAnswersAreStoredForTheUser() {
        Survey survey = joinAndGetSurvey();
        assertEquals("s1", survey.getSurveyId());
        assertEquals(1, survey.getVersion());
        assertEquals(3, survey.getQuestions().size());
        assertTrue(survey.getQuestions().get(0) instanceof MultipleChoiceQuestion);
        assertTrue(survey.getQuestions().get(1) instanceof OpenTextSurveyQuestion);
        assertTrue(survey.getQuestions().get(2) instanceof NumericSurveyQuestion);
        assertNotNull(waitFor(() -> last(DownloadStatus.Finished.class)));
        assertNull("no stored answer yet", last(SessionHolder2.class));

        ConnectionResult sent = call(cb -> MeetingClient.getApiDelegate().submitAnswers(Arrays.asList(
                new MultipleChoiceAnswer("q1", Collections.singletonList("c2")),
                new OpenTextAnswer("q2", "More time for questions"),
                new NumericAnswer("q3", 8)), cb));
        assertTrue(sent instanceof ReconnectSuccess);
        assertNotNull(last(UploadStatus.Finished.class));
        assertAnswered(waitFor(() -> answer()));

        // A new client core of the same device gets the stored answer when the survey arrives.
        Context context = RuntimeEnvironment.getApplication();
        MeetingClient.initialize(ClientFactory.createClient(context), context);
        events.clear();
        joinAndGetSurvey();
        assertAnswered(waitFor(() -> answer()));
    }

    @Test
    public void answerTheServerCannotProcessReportsTheErrorStatus() {
        joinAndGetSurvey();
        ConnectionResult sent = call(cb -> MeetingClient.getApiDelegate().submitAnswers(
                Collections.singletonList(new OpenTextAnswer("q9", "No such question")), cb));
        assertTrue(sent instanceof ReconnectSuccess);
        UploadStatus.Failed failed = waitFor(() -> last(UploadStatus.Failed.class));
        assertTrue(failed.getError() instanceof SurveyAnswerError);
    }

    @Test
    public void failedDownloadIsRetriedThreeSecondsLater() {
        server.surveys().failDownloads(1);
        join();
        assertTrue(waitFor(() -> last(SurveyCacheStatus.Failed.class)).getError() instanceof GenericError);
        assertNull(survey());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("s1", waitFor(this::survey).getSurveyId());
    }

    private void join() {
        MeetingClient.registerListener(this, (ResponseHandler) events::add);
        assertTrue(call(cb -> MeetingClient.getInstance().join("123456", cb)) instanceof ReconnectSuccess);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode("123456", null, cb)) instanceof ReconnectSuccess);
    }

    private Survey joinAndGetSurvey() {
        join();
        return waitFor(this::survey);
    }

    private Survey survey() {
        CurrentSurveyEvent event = last(CurrentSurveyEvent.class);
        return event == null ? null : event.getSurvey();
    }

    private SurveyAnswer answer() {
        SessionHolder2 holder = last(SessionHolder2.class);
        return holder == null ? null : holder.getSession();
    }

    private static void assertAnswered(SurveyAnswer answer) {
        assertEquals("s1", answer.getSurveyId());
        assertEquals(3, answer.getAnswers().size());
        assertEquals(Collections.singletonList("c2"), ((MultipleChoiceAnswer) answer.getAnswers().get(0)).getSelectedChoices());
        assertEquals("More time for questions", ((OpenTextAnswer) answer.getAnswers().get(1)).getText());
        assertEquals(8.0, ((NumericAnswer) answer.getAnswers().get(2)).getValue(), 0.0);
    }

    private <T> T last(Class<T> type) {
        T found = null;
        for (DelegateProvider event : events) {
            if (type.isInstance(event)) {
                found = type.cast(event);
            }
        }
        return found;
    }

    private interface Call {
        void run(ConnectionCallback callback);
    }

    private static ConnectionResult call(Call call) {
        AtomicReference<ConnectionResult> result = new AtomicReference<>();
        call.run(result::set);
        return waitFor(result::get);
    }

    /** Runs the main looper until the value arrives (at most 10 s). */
    private static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNotNull("no answer within 10 s", value.get());
        return value.get();
    }
}
