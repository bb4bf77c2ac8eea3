/*
 * Drives the poll tab of a joined project screen under Robolectric and checks each UI action
 * against the vote counts the inherited server reports. The @Before method opens the poll, starts
 * the screen and waits until the adapter holds both questions, so every test starts with rows laid
 * out. Tests click views found by position in the page's RecyclerView, wait on subtitle text, page
 * mode or server counts, then compare. The helpers share the static CODE and the page field, and
 * question and choice read attached child views by index.
 */
package com.drabevan.reactor.appuilib.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.StandInServerTestBase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The poll tab of the project screen against the stand-in meeting 123456 (poll 7: question 11
 * single choice with choices 111-113, question 12 up to two choices), joined from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PollScreenTest extends StandInServerTestBase {

    /**
     * Meeting code used both to open the screen and for every server call, since the server keys
     * its poll state by it.
     */
    private static final String CODE = "123456";

    private ProjectActivity activity;
    private PollFragment page;

    /** Joins 123456 from the main screen; the project screen it starts shows the poll in its poll tab. */
    @Before
    public void openPollPage() throws Exception {
        // Set before the screen opens, so the first poll state the screen receives is open.
        server.setPollState(CODE, "open");
        activity = ProjectScreens.open(CODE);
        page = activity.getPollFragment();
        // The ternary turns false into null, which waitFor treats as not yet; two items means
        // questions 11 and 12 have both arrived.
        waitFor(() -> page.getAdapter().getItems().size() == 2 ? true : null);
    }

    @Test
    public void tappingAChoiceSendsItAndShowsPendingThenConfirmed() throws Exception {
        // Row 0 is question 11, whose single-choice subtitle is checked before any tap.
        View question = question(0);
        assertEquals("Choose one option.", subtitle(question));
        // Index 1 in the choice list is choice 112 (111 + 1), which the server count below
        // expects.
        choice(question, 1).performClick();
        // The progress view shows straight after the click, before the send completes; this is the
        // pending state.
        assertEquals(View.VISIBLE, question(0).findViewById(R.id.question_progress).getVisibility());

        // The subtitle switches only once the server has accepted the vote, which is the confirmed
        // state.
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals(1, votes(11, 112));
        // After a confirmed answer the content_layout bar is gone; the refusal test checks that
        // this bar reappears with an error.
        assertEquals(View.GONE, question(0).findViewById(R.id.content_layout).getVisibility());

        // Question 12 takes two choices and the submit button; its clear clears it on the server.
        choice(question(1), 0).performClick();
        // Indices 0 and 2 pick choices 121 and 123, two being the most question 12 allows.
        choice(question(1), 2).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        // Waits on the server count rather than the UI, because the submit completes
        // asynchronously.
        waitFor(() -> votes(12, 123) == 1 ? true : null);
        assertEquals(1, votes(12, 121));
        // Clear is pressed only after the adapter marks item 1 as selected.
        waitFor(() -> page.getAdapter().getItems().get(1).isSelected() ? true : null);
        activity.findViewById(R.id.clear_button).performClick();
        // Both counts drop back to zero, so clear removed the whole answer and not just one
        // choice.
        waitFor(() -> votes(12, 121) == 0 ? true : null);
        assertEquals(0, votes(12, 123));
    }

    @Test
    public void resultsShowTheServersCountsInTheBars() throws Exception {
        // Index 2 votes for choice 113.
        choice(question(0), 2).performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        server.showResults(CODE);
        // Mode 2 is the mode the page reaches once the server shows results.
        waitFor(() -> page.getMode() == 2 ? true : null);
        // Two seconds of main-looper time let delayed main-thread work run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The total sums every choice's count, so counts 2, 0, 1 give 3 and choice 111 must then
        // read "2 (66.7%)".
        int total = 0;
        for (int count : server.voteCounts(CODE, 11).values()) {
            total += count;
        }
        for (int i = 0; i < 3; i++) {
            View row = choice(question(0), i);
            int count = votes(11, 111 + i);
            // Locale.US fixes the decimal point, so the expected string doesn't depend on the
            // machine's locale.
            String percent = String.format(java.util.Locale.US, "%.1f%%", count * 100.0 / total);
            assertEquals(count + " (" + percent + ")", ((TextView) row.findViewById(R.id.count_texts)).getText().toString());
            // The graph holds the same share as a float percentage, checked to within 0.01.
            assertEquals(count * 100f / total, ((PollGraphView) row.findViewById(R.id.poll_graph)).resultPercentage, 0.01f);
        }
    }

    @Test
    public void aSendTheServerRefusesShowsTheErrorAndItsRetrySendsAfterReopening() throws Exception {
        // Baseline taken before closing, so the check can show the refused click added nothing.
        int before = votes(11, 111);
        server.setPollState(CODE, "closed");
        choice(question(0), 0).performClick();
        // With the poll closed the page moves to mode 1 after the refused send.
        waitFor(() -> page.getMode() == 1 ? true : null);
        // The refused answer stays in savedAnswers under key "11", which is what the retry later
        // sends.
        waitFor(() -> page.getAdapter().getSavedAnswers().containsKey("11") ? true : null);
        assertEquals(before, votes(11, 111));

        server.setPollState(CODE, "open");
        // Reopening returns the page to mode 0, where the bar shows the error hint and the retry
        // button.
        waitFor(() -> page.getMode() == 0 ? true : null);
        View bar = question(0).findViewById(R.id.content_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Your answer could not be sent. Please try again.", ((TextView) bar.findViewById(R.id.question_hint)).getText().toString());

        // first_button resends the saved answer; afterwards the count has risen by one and the
        // saved entry is gone.
        bar.findViewById(R.id.first_button).performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals(before + 1, votes(11, 111));
        assertFalse(page.getAdapter().getSavedAnswers().containsKey("11"));
    }

    @Test
    public void aPollReopenedAfterItsResultsCanBeAnsweredAgainAndTheVoteCounts() throws Exception {
        // The survey page over the tab is submitted (and so closed) first, as a user does.
        View submit = waitFor(activity::getSurveyPage).getView().findViewById(R.id.submit_button);
        // isShown confirms the survey page is really on screen before it is clicked.
        assertTrue(submit.isShown());
        submit.performClick();
        // getSurveyPage returns null once the submitted page has closed.
        waitFor(() -> activity.getSurveyPage() == null ? true : null);
        int before = votes(11, 111);
        server.showResults(CODE);
        waitFor(() -> page.getMode() == 2 ? true : null);
        // Reopening after results must take the page from mode 2 back to mode 0, with answerable
        // rows again.
        server.setPollState(CODE, "open");
        waitFor(() -> page.getMode() == 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Choose one option.", subtitle(question(0)));
        View row = choice(question(0), 0);
        // The row must be visible after the reopen, not just present in the list.
        assertTrue(row.isShown());
        row.performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals(before + 1, votes(11, 111));

        server.showResults(CODE);
        waitFor(() -> page.getMode() == 2 ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String counted = ((TextView) choice(question(0), 0).findViewById(R.id.count_texts)).getText().toString();
        // The count text must start with the new total, e.g. "3 (" when before was 2; on failure
        // the message shows the full text.
        assertTrue(counted, counted.startsWith((before + 1) + " ("));
    }

    /**
     * Count for one choice as the server holds it; JSONException is wrapped so the helper can be
     * used inside waitFor lambdas.
     */
    private static int votes(int questionId, int choiceId) {
        try {
            return server.voteCounts(CODE, questionId).get(choiceId);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Child positions match question positions only while every row from the first one is
     * attached.
     */
    private View question(int position) {
        return page.getRecyclerView().getChildAt(position);
    }

    /**
     * Choice rows are children of the question's own nested RecyclerView, indexed the same way.
     */
    private static View choice(View question, int position) {
        return ((RecyclerView) question.findViewById(R.id.question_option_list)).getChildAt(position);
    }

    private static String subtitle(View question) {
        return ((TextView) question.findViewById(R.id.question_subtitle)).getText().toString();
    }
}
