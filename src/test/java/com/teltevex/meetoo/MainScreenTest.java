/*
 * Checks the main activity's basic join flow in Robolectric against a local test server. The join
 * button follows the code field, a known code opens the project activity and is saved, and an
 * unknown code shows a not-found dialog and gives the form back. type is shared with
 * MainScreenExtrasTest.
 */
package com.teltevex.meetoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privanix.internal.InfoDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen against the in-process stand-in server: type a code, tap join, see where it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInServerTestBase {

    @Test
    public void joinStaysDisabledWithoutCode() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);
        Button join = activity.findViewById(R.id.join_button);
        assertFalse(join.isEnabled());

        EditText code = activity.findViewById(R.id.meeting_code_input);
        type(code, "1234");
        // The field inserts a dash after the third digit, so typing 1234 shows 123-4.
        assertEquals("123-4", code.getText().toString());
        assertTrue(join.isEnabled());
        // Emptying the field disables join again, so the button follows the text both ways.
        code.setText("");
        assertFalse(join.isEnabled());
    }

    @Test
    public void seededCodeOpensTheProjectScreen() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);
        type(activity.findViewById(R.id.meeting_code_input), "123456");
        activity.findViewById(R.id.join_button).performClick();

        Intent started = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ProjectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Town hall", MeetooApplication.connectionInfo.getName());
        assertEquals("123456", MeetooApplication.connectionInfo.getAccessCode());
        // The main activity finishes itself once it starts the project activity.
        assertTrue(activity.isFinishing());
        // The joined meeting is already on the saved list by this point.
        assertEquals(1, activity.findProjectListFragment().getListAdapter().getCount());

        // The project screen opens with the joined meeting.
        ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class, started).setup().get();
        // The project activity built from the captured intent shows the meeting name as its
        // toolbar title, so the intent carries what that screen needs.
        assertEquals("Town hall", ((androidx.appcompat.widget.Toolbar) project.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void unknownCodeShowsNotFoundAndGivesTheFormBack() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);
        type(activity.findViewById(R.id.meeting_code_input), "999999");
        Button join = activity.findViewById(R.id.join_button);
        join.performClick();

        InfoDialog dialog = waitFor(() -> (InfoDialog) activity.getSupportFragmentManager().findFragmentByTag("meeting_unavailable_dialog"));
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        // The dialog keeps the code that failed.
        assertEquals("999999", dialog.accessCode);
        assertEquals(activity.getString(R.string.meeting_unavailable_message),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());

        // 300 ms of looper time lets the form be re-enabled after the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(join.isEnabled());
        assertTrue(activity.findProjectListFragment().getListView().isEnabled());
        // No activity was started for the unknown code.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Types the text key by key, as a user does (the field formats the code as it grows). */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
