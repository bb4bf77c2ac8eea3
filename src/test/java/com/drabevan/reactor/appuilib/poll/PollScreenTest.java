package com.drabevan.reactor.appuilib.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.privanix.internal.ConnectState;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingInfo;
import com.privanix.internal.PollEvent;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.ResponseHandler;
import com.teltevex.meetoo.MeetooApplication;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The poll page in the project screen against the stand-in meeting 123456 (poll 7: question 11
 * single choice with choices 111-113, question 12 up to two choices): joins through MeetingClient
 * as the main screen does, opens ProjectActivity and shows the poll page there as its poll tab
 * will, with the controller below standing in for the activity's PollControllerInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class PollScreenTest {

    private static final String CODE = "123456";

    static StandInServer server;

    private final List<PollEvent> early = new ArrayList<>();
    ProjectActivity activity;
    private PollHandler handler;
    PollFragment page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("meetoo.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void openPollPage() throws Exception {
        open(CODE, 2);
    }

    /** Joins the meeting with this code and shows its open poll once it has this many questions. */
    void open(String code, int questions) throws Exception {
        server.setPollState(code, "open");
        AtomicReference<MeetingInfo> meeting = new AtomicReference<>();
        MeetingClient.registerListener(this, (ResponseHandler) event -> {
            if (event instanceof ConnectState.Connected) {
                meeting.set(((ConnectState.Connected) event).getMeeting());
            } else if (event instanceof PollEvent) {
                if (handler == null) {
                    early.add((PollEvent) event);
                } else {
                    handler.onPollLoaded((PollEvent) event);
                }
            }
        });
        call(cb -> MeetingClient.getInstance().join(code, cb));
        call(cb -> MeetingClient.getInstance().joinWithPasscode(code, null, cb));
        MeetooApplication.connectionInfo = waitFor(meeting::get);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class).putExtra("user_connected", "true");
        activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        handler = new PollHandler(new Controller(), activity);
        page = new PollFragment();
        handler.showPage(activity, R.id.main_content, page);
        early.forEach(handler::onPollLoaded);
        waitFor(() -> page.getAdapter().getItems().size() == questions ? true : null);
    }

    @After
    public void leave() throws Exception {
        MeetingClient.unregisterListener(this);
        server.setPollState(CODE, "open");
    }

    @Test
    public void tappingAChoiceSendsItAndShowsPendingThenConfirmed() throws Exception {
        View question = question(0);
        assertEquals("Choose one option.", subtitle(question));
        choice(question, 1).performClick();
        assertEquals(View.VISIBLE, question(0).findViewById(R.id.question_progress).getVisibility());

        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals(1, votes(11, 112));
        assertEquals(View.GONE, question(0).findViewById(R.id.content_layout).getVisibility());

        // Question 12 takes two choices and the submit button; its clear clears it on the server.
        choice(question(1), 0).performClick();
        choice(question(1), 2).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> votes(12, 123) == 1 ? true : null);
        assertEquals(1, votes(12, 121));
        waitFor(() -> page.getAdapter().getItems().get(1).isSelected() ? true : null);
        activity.findViewById(R.id.clear_button).performClick();
        waitFor(() -> votes(12, 121) == 0 ? true : null);
        assertEquals(0, votes(12, 123));
    }

    @Test
    public void resultsShowTheServersCountsInTheBars() throws Exception {
        choice(question(0), 2).performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        server.showResults(CODE);
        waitFor(() -> page.getMode() == 2 ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        int total = 0;
        for (int count : server.voteCounts(CODE, 11).values()) {
            total += count;
        }
        for (int i = 0; i < 3; i++) {
            View row = choice(question(0), i);
            int count = votes(11, 111 + i);
            String percent = String.format(java.util.Locale.US, "%.1f%%", count * 100.0 / total);
            assertEquals(count + " (" + percent + ")", ((TextView) row.findViewById(R.id.count_texts)).getText().toString());
            assertEquals(count * 100f / total, ((PollGraphView) row.findViewById(R.id.poll_graph)).resultPercentage, 0.01f);
        }
    }

    @Test
    public void aSendTheServerRefusesShowsTheErrorAndItsRetrySendsAfterReopening() throws Exception {
        int before = votes(11, 111);
        server.setPollState(CODE, "closed");
        choice(question(0), 0).performClick();
        waitFor(() -> page.getMode() == 1 ? true : null);
        waitFor(() -> page.getAdapter().getSavedAnswers().containsKey("11") ? true : null);
        assertEquals(before, votes(11, 111));

        server.setPollState(CODE, "open");
        waitFor(() -> page.getMode() == 0 ? true : null);
        View bar = question(0).findViewById(R.id.content_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Your answer could not be sent. Please try again.", ((TextView) bar.findViewById(R.id.question_hint)).getText().toString());

        bar.findViewById(R.id.first_button).performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals(before + 1, votes(11, 111));
        assertFalse(page.getAdapter().getSavedAnswers().containsKey("11"));
    }

    /** What the project screen does as PollControllerInterface, with the poll tab page in mode 1. */
    private class Controller implements PollControllerInterface {
        private PollHostFragment host;
        private PollPresenter presenter;

        @Override
        public int getPollMode(String pollType) {
            return 1;
        }

        @Override
        public PollFragment getPollFragment() {
            return host != null ? host.pollFragment : presenter != null ? presenter.getCurrentPoll() : page;
        }

        @Override
        public PollHostFragment createHostFragment(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
            PollHostFragment fragment = new PollHostFragment();
            fragment.setSessionId(sessionId);
            fragment.setPollId(pollId);
            fragment.setMode(mode);
            fragment.setQuestions(questions);
            fragment.setPollType(pollType);
            return fragment;
        }

        @Override
        public void showHostFragment(PollHostFragment fragment) {
            host = fragment;
            fragment.show(activity.getSupportFragmentManager(), PollHostFragment.class.getName());
        }

        @Override
        public PollHostFragment getHostFragment() {
            return host;
        }

        /** Hands the host back: it is dismissed. */
        @Override
        public void setHostFragment(PollHostFragment fragment) {
            if (fragment != null) {
                fragment.dismiss();
            }
            host = null;
        }

        @Override
        public PollPresenter createPresenter(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
            presenter = new PollPresenter(activity, activity.findViewById(R.id.main_content), activity.findViewById(R.id.main_content), (Toolbar) activity.findViewById(R.id.toolbar));
            presenter.setPollData(sessionId, pollId, mode, questions, pollType);
            presenter.initialize();
            return presenter;
        }

        @Override
        public PollPresenter getPresenter() {
            return presenter;
        }

        /** Hands the sheet back: it is dismissed. */
        @Override
        public void setPresenter(PollPresenter sheet) {
            if (sheet != null) {
                sheet.dismiss();
            }
            presenter = null;
        }

        @Override
        public void submitAnswer(QuestionAnswer answer) {
            handler.sendAnswer(answer);
        }

        @Override
        public void onQuestionSelected(String questionId) {
            handler.onPollMessage(questionId);
        }

        @Override
        public void onQuestionDeselected(String questionId) {
            handler.onPollAnswer(questionId, getPollFragment());
        }
    }

    private static int votes(int questionId, int choiceId) {
        try {
            return server.voteCounts(CODE, questionId).get(choiceId);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    View question(int position) {
        return page.getRecyclerView().getChildAt(position);
    }

    static View choice(View question, int position) {
        return ((RecyclerView) question.findViewById(R.id.question_option_list)).getChildAt(position);
    }

    static String subtitle(View question) {
        return ((TextView) question.findViewById(R.id.question_subtitle)).getText().toString();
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
    static <T> T waitFor(Supplier<T> value) {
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
