package com.drabevan.reactor.appuilib.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.privanix.internal.ConnectState;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.DelegateHolder;
import com.privanix.internal.DelegateProvider;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingEvent;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.ReconnectSuccess;
import com.privanix.internal.ResponseHandler;
import com.teltevex.meetoo.MeetooApplication;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * The leaderboard sheet through the real core and the stand-in server: join meeting 123456 as the
 * app does, answer its poll, show the results (which carry the leaderboard) and read the sheet on
 * the project screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private static final String CODE = "123456";

    private static StandInServer server;

    private LeaderboardProjectActivity activity;

    /** ProjectActivity with the leaderboard wiring it is to get (see the report of issue 14). */
    public static class LeaderboardProjectActivity extends ProjectActivity implements LeaderboardController {
        LeaderboardHandler leaderboardHandler;
        LeaderboardScreen leaderboard;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_MeetooTheme_NoActionBar); // the manifest's theme for ProjectActivity
            super.onCreate(savedInstanceState);
            leaderboardHandler = new LeaderboardHandler(this, this);
        }

        @Override
        public void onMeetingEvent(MeetingEvent event) {
            super.onMeetingEvent(event);
            if (event instanceof DelegateHolder) {
                leaderboardHandler.onResult((DelegateHolder) event);
            }
        }

        @Override
        public LeaderboardScreen getLeaderboard() {
            return leaderboard;
        }

        @Override
        public LeaderboardScreen openLeaderboard(Integer rank, Integer correct, Integer total, Integer points, Double average) {
            leaderboard = new LeaderboardScreen(this, (CoordinatorLayout) findViewById(R.id.main_content), (ViewGroup) findViewById(R.id.pager), toolbar);
            leaderboard.initialize();
            leaderboard.showLeaderboard(rank, correct, total, points, average);
            return leaderboard;
        }

        @Override
        public void closeLeaderboard(LeaderboardScreen screen) {
            if (screen != null) {
                screen.dismiss();
            }
            leaderboard = null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("meetoo.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Joins as the main screen does, then opens the project screen with the joined meeting. */
    @Before
    public void join() throws Exception {
        server.setPollState(CODE, "open");
        List<DelegateProvider> events = Collections.synchronizedList(new ArrayList<>());
        MeetingClient.registerListener(this, (ResponseHandler) events::add);
        assertTrue(call(cb -> MeetingClient.getInstance().join(CODE, cb)) instanceof ReconnectSuccess);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode(CODE, null, cb)) instanceof ReconnectSuccess);
        MeetooApplication.connectionInfo = ((ConnectState.Connected) waitFor(() -> {
            synchronized (events) {
                return events.stream().filter(e -> e instanceof ConnectState.Connected).findFirst().orElse(null);
            }
        })).getMeeting();
        MeetingClient.unregisterListener(this);
        Intent intent = new Intent().putExtra("user_connected", "true");
        activity = Robolectric.buildActivity(LeaderboardProjectActivity.class, intent).setup().get();
    }

    @After
    public void reopen() throws Exception {
        server.setPollState(CODE, "open");
    }

    @Test
    public void correctAnswerRanksFirstWithItsScore() throws Exception {
        assertTrue(call(cb -> MeetingClient.getAnswerService().submitAnswer(new MultipleChoiceAnswer("11", Collections.singletonList("112")), cb)) instanceof ReconnectSuccess);
        server.showResults(CODE);
        View sheet = waitFor(this::sheet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("1st place", text(sheet, R.id.rank_title));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rank_label).getVisibility());
        assertEquals(activity.getString(R.string.rank_one_label), text(sheet, R.id.rank_label));
        assertEquals(View.GONE, sheet.findViewById(R.id.unranked_message).getVisibility());
        assertEquals("1/2", text(sheet, R.id.correct_label));
        assertEquals(50f, ((ScoreGraphView) sheet.findViewById(R.id.score_graph)).resultPercentage, 0.01f);
        assertEquals("1", text(sheet, R.id.points_label));
        assertEquals("1.0", text(sheet, R.id.average_label));

        sheet.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.rank_one_share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userWithoutAnswersIsUnranked() throws Exception {
        server.showResults(CODE);
        View sheet = waitFor(this::sheet);

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.unranked_message).getVisibility());
        assertEquals(activity.getString(R.string.no_rank_label), text(sheet, R.id.rank_title));
        assertEquals(View.GONE, sheet.findViewById(R.id.correct_layout).getVisibility());
    }

    /** The leaderboard fragment's view once the sheet shows it, else null. */
    private View sheet() {
        return activity.leaderboard != null && activity.leaderboard.fragment != null ? activity.leaderboard.fragment.getView() : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
