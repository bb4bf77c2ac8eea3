/*
 * Answers each remaining question kind of a seven-card poll through the poll page, then checks
 * what the server stores and what the page shows in results mode. The @Before method opens the
 * poll and waits for all seven adapter items. Tests then fill inputs on a card located by
 * RecyclerView child position, wait for the server's stored answer or counts, call showResults and
 * read the result views. answer, quietly and text wrap server reads and view lookups so they fit
 * into waitFor lambdas and fail with a clear error. Card positions 0 to 6 map to questions 21 to
 * 27 in order.
 */
package com.drabevan.reactor.appuilib.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.StandInServerTestBase;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The other poll question types on the poll page (the poll tab of the project screen) against the stand-in
 * meeting 246810, whose "group" poll 8 shows its questions as cards: 21 split vote (10 votes over
 * choices 211-213), 22 two or three choices of 221-224, 23 rating, 24 numeric input (0-60), 25
 * open text, 26 up to three words, 27 an info text. Each test answers one question, checks what
 * the server holds and the results it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest extends StandInServerTestBase {

    /**
     * Meeting code shared by the screen and by every server read.
     */
    private static final String CODE = "246810";

    private PollFragment page;

    @Before
    public void openPollPage() throws Exception {
        server.setPollState(CODE, "open");
        page = ProjectScreens.open(CODE).getPollFragment();
        // All seven items, one for each of questions 21 to 27, must arrive before any card is
        // read.
        waitFor(() -> page.getAdapter().getItems().size() == 7 ? true : null);
    }

    @Test
    public void aSplitVoteSendsItsWeightsAndShowsTheirSums() throws Exception {
        // Amounts go into the rows for 211 and 213; the middle row stays empty and is not sent,
        // which is why two entries come back.
        amount(0, 0).setText("6");
        amount(0, 2).setText("4");
        question(0).findViewById(R.id.submit_button).performClick();
        // answer(21) stays null until the server holds an answer; the order of the choices isn't
        // fixed, so the loop matches them by choiceId.
        JSONArray choices = waitFor(() -> answer(21)).getJSONArray("choices");
        assertEquals(2, choices.length());
        double weight211 = 0, weight213 = 0;
        for (int i = 0; i < 2; i++) {
            if (choices.getJSONObject(i).getInt("choiceId") == 211) weight211 = choices.getJSONObject(i).getDouble("weight");
            if (choices.getJSONObject(i).getInt("choiceId") == 213) weight213 = choices.getJSONObject(i).getDouble("weight");
        }
        // The weights arrive as sent: 6 and 4 of the ten votes.
        assertEquals(6, weight211, 0);
        assertEquals(4, weight213, 0);
        waitFor(() -> "Your votes have been sent.".equals(subtitle(0)) ? true : null);

        showResults();
        // With 10 votes in all, 6 reads as 60.0% and 4 as 40.0%, while the untouched 212 reads 0
        // (0.0%).
        assertEquals("6 (60.0%)", count(0, 0));
        assertEquals("0 (0.0%)", count(0, 1));
        assertEquals("4 (40.0%)", count(0, 2));
    }

    @Test
    public void aMultiSelectTakesBetweenItsMinimumAndMaximum() throws Exception {
        // Submit is looked up once; its enabled state follows how many choices are selected.
        View submit = question(1).findViewById(R.id.submit_button);
        choice(1, 0).performClick();
        // A single selection is below question 22's minimum of two.
        assertFalse(submit.isEnabled());
        choice(1, 1).performClick();
        choice(1, 3).performClick();
        // This fourth tap, on 223, comes after three choices are already selected, which is the
        // maximum; the server later shows 223 at 0, so the tap adds no fourth choice.
        choice(1, 2).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waits on 224, the last accepted choice, before reading the full counts.
        waitFor(() -> quietly(() -> server.voteCounts(CODE, 22)).get(224) == 1 ? true : null);
        assertEquals(Map.of(221, 1, 222, 1, 223, 0, 224, 1), server.voteCounts(CODE, 22));

        showResults();
        // Choice 221 has one vote yet shows 100.0% rather than 33.3%, so shares are taken over
        // respondents and not over the three votes.
        assertEquals("1 (100.0%)", count(1, 0));
        assertEquals("0 (0.0%)", count(1, 2));
    }

    @Test
    public void aReopenedPollShowsEveryCardsButtonsAndTakesChoicesAgain() throws Exception {
        // Results come first and the poll is then reopened, so the cards are rebuilt out of
        // results mode.
        showResults();
        server.setPollState(CODE, "open");
        // Only leaving mode 2 is waited on; the exact mode after reopening is not fixed here.
        waitFor(() -> page.getMode() != 2 ? true : null);
        // Cards 0 to 5 take answers; card 6, the info text, has no submit button.
        for (int i = 0; i < 6; i++) {
            assertTrue("card " + i, question(i).findViewById(R.id.submit_button).isShown());
        }
        tap(choice(1, 0));
        tap(choice(1, 1));
        // Two taps reach question 22's minimum of two, so submit is enabled again.
        assertTrue(question(1).findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void aRatingIsSentOnTheStarsAndShowsTheAverage() throws Exception {
        RatingBar stars = question(2).findViewById(R.id.rating_bar);
        stars.setRating(4);
        // The listener is called with fromUser true, as a touch would call it; the rating is then
        // sent without a submit.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        assertEquals(4, waitFor(() -> answer(23)).getDouble("value"), 0);
        waitFor(() -> "Your rating has been sent.".equals(subtitle(2)) ? true : null);

        showResults();
        // The label puts a heading and the mean on two lines; a single rating of 4 gives 4.0.
        assertEquals("Average rating\n4.0", text(2, R.id.chart_label));
        assertEquals(5, ((android.view.ViewGroup) question(2).findViewById(R.id.result_chart)).getChildCount());
    }

    @Test
    public void aNumberIsSentAndShownWithTheAverage() throws Exception {
        ((EditText) question(3).findViewById(R.id.number_input)).setText("12.5");
        // 12.5 lies within the 0-60 range, and the decimal is kept: the server stores 12.5, not
        // 12.
        question(3).findViewById(R.id.submit_button).performClick();
        assertEquals(12.5, waitFor(() -> answer(24)).getDouble("value"), 0);
        waitFor(() -> "Your answer has been sent.".equals(subtitle(3)) ? true : null);

        showResults();
        // With a single answer, both the range text and the value read 12.5.
        assertEquals("12.5", text(3, R.id.range_text));
        assertEquals("12.5", text(3, R.id.value_text));
        // Visibility is checked on the graph's parent container rather than on the graph itself.
        assertEquals(View.VISIBLE, ((View) question(3).findViewById(R.id.scatter_graph).getParent()).getVisibility());
    }

    @Test
    public void anOpenTextIsSentAndListedWithTheOthers() throws Exception {
        ((EditText) question(4).findViewById(R.id.text_input)).setText("More breaks");
        question(4).findViewById(R.id.submit_button).performClick();
        assertEquals("More breaks", waitFor(() -> answer(25)).getString("response"));
        waitFor(() -> "Your answer has been sent.".equals(subtitle(4)) ? true : null);

        // The sent text is locked; its edit icon (the field's end icon) opens it to be changed and sent again.
        ViewGroup field = (ViewGroup) ((ViewGroup) question(4).findViewById(R.id.input_layout)).getChildAt(0);
        // The edit icon is taken to be the last child of the text field's first child.
        View edit = field.getChildAt(field.getChildCount() - 1);
        assertTrue(edit.isShown());
        edit.performClick();
        ((EditText) question(4).findViewById(R.id.text_input)).setText("Longer breaks");
        // Editing brings the submit button back, so the changed text can be sent again.
        assertTrue(question(4).findViewById(R.id.submit_button).isShown());
        question(4).findViewById(R.id.submit_button).performClick();
        // The second send replaces the stored response; results then list just the one text.
        waitFor(() -> "Longer breaks".equals(answer(25).optString("response")) ? true : null);

        showResults();
        RecyclerView texts = question(4).findViewById(R.id.answer_list);
        assertEquals(1, texts.getChildCount());
        assertEquals("Longer breaks", ((TextView) texts.getChildAt(0).findViewById(R.id.item_label)).getText().toString());
    }

    @Test
    public void wordsAreSentOneByOneAndShownAsAWordCloud() throws Exception {
        ((EditText) question(5).findViewById(R.id.text_input)).setText("Fast");
        question(5).findViewById(R.id.submit_button).performClick();
        // The server stores the word in lower case: "Fast" becomes "fast"; the null check comes
        // first because optString is called on the result.
        waitFor(() -> answer(26) != null && answer(26).optString("response").equals("fast") ? true : null);
        waitFor(() -> "Your answers were sent. You can add or remove answers.".equals(subtitle(5)) ? true : null);
        ((EditText) question(5).findViewById(R.id.text_input)).setText("simple");
        question(5).findViewById(R.id.submit_button).performClick();
        // Words build up in one response, separated by spaces, so two parts means the second word
        // was added.
        waitFor(() -> answer(26).optString("response").split(" ").length == 2 ? true : null);
        assertEquals(Map.of("fast", 1, "simple", 1), server.wordCounts(CODE, 26));

        showResults();
        // The cloud image appears only after results render, so the wait lasts until both the view
        // and its drawable exist.
        ImageView cloud = waitFor(() -> {
            ImageView image = question(5).findViewById(R.id.stretch_image);
            return image != null && image.getDrawable() != null ? image : null;
        });
        assertEquals(View.VISIBLE, cloud.getVisibility());
        assertEquals(600, cloud.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anInfoTextTakesNoAnswer() throws Exception {
        // Card 6 shows a fallback text in place of the question and has no submit button.
        assertEquals("This question type is not supported.", text(6, R.id.question_text));
        assertNull(question(6).findViewById(R.id.submit_button));
        showResults();
        assertEquals("This question type is not supported.", text(6, R.id.question_text));
        // No answers are stored for question 27, in either mode.
        assertEquals(0, server.answers(CODE, 27).size());
    }

    private void showResults() throws Exception {
        // Shared results step: flip the server to results, wait for mode 2, then run two seconds
        // of main-looper time for delayed rendering.
        server.showResults(CODE);
        waitFor(() -> page.getMode() == 2 ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The user's answer to the question as the server holds it, or null. */
    private static JSONObject answer(int questionId) {
        // Takes the first value of the server's answer map, so the helper relies on there being at
        // most one answer to the question.
        return quietly(() -> server.answers(CODE, questionId).values().stream().findFirst().orElse(null));
    }

    private EditText amount(int question, int choice) {
        return choice(question, choice).findViewById(R.id.split_amount_input);
    }

    private View choice(int question, int choice) {
        // Choice rows are children of the card's nested option list, indexed by position.
        return ((RecyclerView) question(question).findViewById(R.id.question_option_list)).getChildAt(choice);
    }

    private String count(int question, int choice) {
        return ((TextView) choice(question, choice).findViewById(R.id.count_texts)).getText().toString();
    }

    private String subtitle(int question) {
        return text(question, R.id.question_subtitle);
    }

    private String text(int question, int id) {
        TextView view = question(question).findViewById(id);
        // A missing view fails as an assertion here rather than as a NullPointerException.
        assertNotNull(view);
        return view.getText().toString();
    }

    private static <T> T quietly(Callable<T> call) {
        try {
            // Wraps checked exceptions so that server calls can run inside lambdas passed to
            // waitFor.
            return call.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private View question(int position) {
        // Child position equals question position only while every card from the first one is
        // attached.
        return page.getRecyclerView().getChildAt(position);
    }
}
