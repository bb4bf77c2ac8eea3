package com.teltevex.meetoo;

import static com.teltevex.meetoo.StandInServerTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the screen of a meeting as the app does: the code typed into the main screen, join tapped,
 * and the activity that the main screen starts set up (the stand-in server must run at meetoo.server).
 */
public final class ProjectScreens {

    private ProjectScreens() {
    }

    /** Joins the meeting from the main screen and returns the screen it starts (project or holding page). */
    public static Activity join(String code) {
        ActivityController<MeetooMainActivity> main = Robolectric.buildActivity(MeetooMainActivity.class).setup();
        MainScreenTest.type(main.get().findViewById(R.id.meeting_code_input), code);
        main.get().findViewById(R.id.join_button).performClick();
        // The join is answered asynchronously, so the started intent is polled while the main
        // looper runs; the test fails after 10 s.
        Intent started = waitFor(() -> shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
        try {
            // The class comes from the intent, since the join may start either the project screen
            // or the holding page.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Joins a started meeting and returns its project screen (poll tab: getPollFragment(), Q&A tab: getMessageListFragment()). */
    public static ProjectActivity open(String code) {
        // The cast fails when the join starts the holding page instead.
        return (ProjectActivity) join(code);
    }
}
