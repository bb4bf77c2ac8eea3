package com.drabevan.reactor.appuilib.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.ReconnectSuccess;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.standin.StandInServer;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaderboard sheet through the real core and the stand-in server: join meeting 123456 from the
 * main screen, answer its poll, show the results (which carry the leaderboard) and read the sheet on
 * the project screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private static final String CODE = "123456";

    private static StandInServer server;

    private ProjectActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("meetoo.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Joins 123456 from the main screen and opens the project screen it starts. */
    @Before
    public void join() throws Exception {
        server.setPollState(CODE, "open");
        activity = ProjectScreens.open(CODE);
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
        LeaderboardScreen leaderboard = activity.getLeaderboard();
        return leaderboard != null && leaderboard.fragment != null ? leaderboard.fragment.getView() : null;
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

    private static <T> T waitFor(Supplier<T> value) {
        return ProjectScreens.waitFor(value);
    }
}
