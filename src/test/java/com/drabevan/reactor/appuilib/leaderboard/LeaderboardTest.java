package com.drabevan.reactor.appuilib.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privanix.internal.MeetingClient;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.ReconnectSuccess;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.StandInServerTestBase;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaderboard sheet through the real core and the stand-in server: join meeting 123456 from the
 * main screen, answer its poll, show the results (which carry the leaderboard) and read the sheet on
 * the project screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends StandInServerTestBase {

    private static final String CODE = "123456";

    private ProjectActivity activity;

    /** Joins 123456 from the main screen and opens the project screen it starts. */
    @Before
    public void join() throws Exception {
        // The poll is opened before joining so that the joined screen finds it open.
        server.setPollState(CODE, "open");
        activity = ProjectScreens.open(CODE);
    }

    @Test
    public void correctAnswerRanksFirstWithItsScore() throws Exception {
        // The submit must complete with a ReconnectSuccess result, or the test stops here.
        assertTrue(callMovingTheClock(cb -> MeetingClient.getAnswerService().submitAnswer(new MultipleChoiceAnswer("11", Collections.singletonList("112")), cb)) instanceof ReconnectSuccess);
        server.showResults(CODE);
        // sheet() yields null until the fragment's view exists.
        View sheet = waitFor(this::sheet);
        // Runs work posted on the main looper with delays of up to 1100 ms before the sheet is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("1st place", text(sheet, R.id.rank_title));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rank_label).getVisibility());
        assertEquals(activity.getString(R.string.rank_one_label), text(sheet, R.id.rank_label));
        assertEquals(View.GONE, sheet.findViewById(R.id.unranked_message).getVisibility());
        // One correct out of two, which matches the 50 percent on the graph below.
        assertEquals("1/2", text(sheet, R.id.correct_label));
        assertEquals(50f, ((ScoreGraphView) sheet.findViewById(R.id.score_graph)).resultPercentage, 0.01f);
        assertEquals("Respondents: 1", text(sheet, R.id.points_label));
        assertEquals("Average score: 1.0", text(sheet, R.id.average_label));
        // The title shows once: in the sheet bar, not again in the sheet's header.
        assertTrue(activity.findViewById(R.id.sheet_title).isShown());
        assertFalse(sheet.findViewById(R.id.header).isShown());

        sheet.findViewById(R.id.share_button).performClick();
        // The share tap starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.rank_one_share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userWithoutAnswersIsUnranked() throws Exception {
        // No answer is submitted, so this user gets no rank.
        server.showResults(CODE);
        View sheet = waitFor(this::sheet);

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.unranked_message).getVisibility());
        assertEquals(activity.getString(R.string.no_rank_label), text(sheet, R.id.rank_title));
        // The correct-answers section is hidden when the user is unranked.
        assertEquals(View.GONE, sheet.findViewById(R.id.correct_layout).getVisibility());
    }

    /** The leaderboard fragment's view once the sheet shows it, else null. */
    private View sheet() {
        LeaderboardScreen leaderboard = activity.getLeaderboard();
        // Null until the screen has a leaderboard whose fragment is set and has created its view.
        return leaderboard != null && leaderboard.fragment != null ? leaderboard.fragment.getView() : null;
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
