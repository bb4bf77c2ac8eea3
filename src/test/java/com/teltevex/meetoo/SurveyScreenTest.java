/*
 * Checks that survey answers entered on the project screen reach the StandInServer and come back
 * when a fresh client core joins the same meeting. The test joins meeting 123456 through the main
 * screen, fills all three questions of survey s1 and submits, then reads the stored answer JSON
 * from the server. It then destroys the screen, initializes MeetingClient with a new client from
 * ClientFactory, joins again and expects the reopened survey to show the same answers. Question
 * rows are reached by RecyclerView child index.
 */
package com.teltevex.meetoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.MeetingClient;
import com.privanix.internal.SurveyFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The survey of meeting 123456 (s1: q1 single choice c1/c2, q2 open text, q3 number 0-10) in the
 * project screen, joined through the main screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreenTest extends StandInServerTestBase {

    @Test
    public void answersAreSubmittedAndShowAgainWhenTheSurveyReopens() throws Exception {
        ActivityController<ProjectActivity> project = join();
        // The method reference is bound to the activity when created; waitFor polls it until the
        // survey page exists.
        SurveyFragment page = waitFor(project.get()::getSurveyPage);
        View view = page.getView();
        // The assertion below requires that this click leaves body_scroll gone.
        view.findViewById(R.id.more_button).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.body_scroll).getVisibility());

        // Index 1 is the second choice, which the server must store as "c2".
        choices(question(page, 0)).getChildAt(1).performClick();
        MainScreenTest.type(question(page, 1).findViewById(R.id.text_input), "More time for questions");
        MainScreenTest.type(question(page, 2).findViewById(R.id.number_input), "8");
        view.findViewById(R.id.submit_button).performClick();
        // The upload shows as the overlay's spinner until the answer is stored; then the page closes.
        assertEquals(View.VISIBLE, view.findViewById(R.id.message_frame_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        // waitFor needs a non-null value, so a closed page (null) is mapped to true and an open
        // one to null.
        waitFor(() -> project.get().getSurveyPage() == null ? true : null);

        List<JSONObject> stored = server.surveys().storedAnswers("s1");
        // Exactly one stored answer for s1, so a double submission fails here.
        assertEquals(1, stored.size());
        JSONArray answers = stored.get(0).getJSONArray("questionAnswers");
        assertEquals(3, answers.length());
        assertEquals("c2", answers.getJSONObject(0).getJSONArray("selectedChoices").getString(0));
        assertEquals("More time for questions", answers.getJSONObject(1).getString("response"));
        // A delta of 0.0 demands the number typed as "8" be stored as exactly 8.0.
        assertEquals(8.0, answers.getJSONObject(2).getDouble("response"), 0.0);

        // A new client core of the same device joins again: the survey opens with the stored answers.
        project.pause().stop().destroy();
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the client core with a new one on the same application context, so the answers
        // must come from the server or device storage, not from the old core's memory.
        MeetingClient.initialize(ClientFactory.createClient(context), context);
        SurveyFragment reopened = waitFor(join().get()::getSurveyPage);
        // Answers arrive after the page opens, so the number field is polled before the other two
        // are checked at once.
        waitFor(() -> "8".equals(text(question(reopened, 2), R.id.number_input)) ? true : null);
        assertTrue(((CompoundButton) choices(question(reopened, 0)).getChildAt(1).findViewById(R.id.radio_button)).isChecked());
        assertEquals("More time for questions", text(question(reopened, 1), R.id.text_input));
    }

    /**
     * Unlike ProjectScreens.join, returns the controller so the test can pause, stop and destroy
     * the screen, and builds ProjectActivity from the intent whatever component it names.
     */
    private static ActivityController<ProjectActivity> join() {
        MeetooMainActivity main = Robolectric.setupActivity(MeetooMainActivity.class);
        MainScreenTest.type(main.findViewById(R.id.meeting_code_input), "123456");
        main.findViewById(R.id.join_button).performClick();
        Intent started = waitFor(() -> shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(ProjectActivity.class, started).setup();
    }

    /**
     * Returns the RecyclerView's child at that index, which matches the question position only
     * while all rows are laid out from the top; an index with no child gives null.
     */
    private static View question(SurveyFragment page, int position) {
        return page.getRecyclerView().getChildAt(position);
    }

    private static RecyclerView choices(View question) {
        return question.findViewById(R.id.question_option_list);
    }

    private static String text(View question, int id) {
        return ((EditText) question.findViewById(id)).getText().toString();
    }
}
