/*
 * Checks, through Robolectric, the screens reached by joining meetings from the main screen
 * against the StandInServer that StandInServerTestBase starts once for the class: the project
 * screen's tabs and drawer, a saved profile name across a rejoin, the holding page, the connection
 * overlay, leaving, a meeting's end and the toolbar colour. Each test joins with a meeting code
 * through ProjectScreens.join, works views by id, and polls with await or waitFor, which move the
 * main looper's clock in 20 ms steps. Server events (start, end, drop, accept) are fired from the
 * test and their effect is awaited on screen. The server outlives each test, so its state carries
 * over unless resetServerAndTheme undoes it.
 */
package com.teltevex.meetoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.google.android.material.tabs.TabLayout;
import com.privanix.internal.ServiceFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project screen after a join through the main screen, against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreenTest extends StandInServerTestBase {

    /**
     * Runs after every test: accept() is the call overlayWhileTheConnectionIsDown uses to restore
     * a dropped meeting, and the theme is reset as well, so the next test on the shared server
     * does not start from either change.
     */
    @After
    public void resetServerAndTheme() {
        server.projects().accept();
        ThemeColors.resetTheme();
    }

    @Test
    public void tabsAndDrawer() {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("123456");
        TabLayout tabs = screen.findViewById(R.id.project_tabs);
        assertEquals(2, tabs.getTabCount());
        // The tabs use custom views, so their labels are read from the content description of
        // those views.
        assertEquals("Polls", tabs.getTabAt(0).getCustomView().getContentDescription().toString());
        assertEquals("Q&A", tabs.getTabAt(1).getCustomView().getContentDescription().toString());
        // The poll tab shows the open poll's questions, the Q&A tab the topic's messages.
        RecyclerView questions = screen.getPollFragment().getRecyclerView();
        // await with 10 allows 10 × 25 = 250 steps of 20 ms of looper time before it fails;
        // meeting 123456 is expected to serve exactly two questions.
        await(() -> questions.getChildCount() == 2, 10);
        assertEquals("Which day suits the next town hall?", ((TextView) questions.getChildAt(0).findViewById(R.id.question_text)).getText().toString());
        RecyclerView messages = screen.getMessageListFragment().getView().findViewById(R.id.messages);
        await(() -> messages.getChildCount() > 0, 10);

        // Clicking the home item stands in for the navigation button; the next assertion requires
        // that it opens the drawer on the start side.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        View drawer = screen.findMoreFragment().getView();
        drawer.findViewById(R.id.more_about_item).performClick();
        // The dialog is looked up by the canonical name of WebViewDialogFragment but cast to
        // ToolbarWebViewDialogFragment, so the fragment stored under that tag must be of the
        // toolbar type or the cast throws.
        ToolbarWebViewDialogFragment about = (ToolbarWebViewDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(WebViewDialogFragment.class.getCanonicalName());
        assertTrue(about.getDialog().isShowing());
        assertEquals("About", ((Toolbar) about.getView().findViewById(R.id.webview_toolbar)).getTitle().toString());
    }

    @Test
    public void savedNameShowsInTheDrawerHeaderAgainAfterARejoin() {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("468024");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        View drawer = screen.findMoreFragment().getView();
        // Checking isShown first makes the click prove that the user could reach the profile item.
        assertTrue(drawer.findViewById(R.id.more_profile_item).isShown());
        drawer.findViewById(R.id.more_profile_item).performClick();
        View editor = screen.getProfileEditFragment().getView();
        ((EditText) editor.findViewById(R.id.first_name_input)).setText("Ada");
        ((EditText) editor.findViewById(R.id.last_name_input)).setText("Lovelace");
        assertTrue(editor.findViewById(R.id.save_item).isShown());
        editor.findViewById(R.id.save_item).performClick();
        TextView name = drawer.findViewById(R.id.status_text);
        // All three parts must hold together: the editor fragment is gone, and the drawer header
        // shows the saved first and last name joined by a space.
        await(() -> screen.getProfileEditFragment() == null && name.isShown() && "Ada Lovelace".equals(name.getText().toString()), 10);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer takes one tap a second
        drawer.findViewById(R.id.more_exit_item).performClick();
        // Exiting starts another activity; the intent is only drained here so that the rejoin
        // below begins from a fresh main screen.
        waitFor(() -> shadowOf(screen).getNextStartedActivity());
        ProjectActivity again = (ProjectActivity) ProjectScreens.join("468024");
        shadowOf(again).clickMenuItem(android.R.id.home);
        TextView rejoined = again.findMoreFragment().getView().findViewById(R.id.status_text);
        // The rejoined screen is a new activity, so the name it shows must come from state saved
        // beyond the first activity.
        await(() -> rejoined.isShown() && "Ada Lovelace".equals(rejoined.getText().toString()), 10);
    }

    @Test
    public void holdingPageUntilTheMeetingStarts() throws Exception {
        // Code 135790 belongs to a meeting that has not started yet, so join returns the holding
        // page, not a ProjectActivity.
        Activity screen = ProjectScreens.join("135790");
        assertTrue(screen instanceof ProjectHoldingActivity);
        assertEquals("All hands", ((TextView) screen.findViewById(R.id.holding_page_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.holding_page_date)).getText().toString().startsWith("Starts at"));

        // Starting the meeting on the server must make the holding page start ProjectActivity and
        // finish itself without any tap.
        server.projects().start("135790");
        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void overlayWhileTheConnectionIsDown() {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("123456");
        String tag = ServiceFragment.class.getCanonicalName();
        server.projects().drop("123456");
        // The overlay may take longer than the usual waits, so this allows 20 × 25 = 500 steps of
        // 20 ms.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null, 20);
        // Compares identities: the overlay's view must be attached directly to service_container,
        // not elsewhere in the hierarchy.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(tag).getView().getParent()
                == screen.findViewById(R.id.service_container));

        server.projects().accept();
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null, 20);
        // Once the fragment is removed the container must be left with no children at all.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.service_container)).getChildCount());
    }

    @Test
    public void exitLeavesTheMeeting() {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("123456");
        // The leave count is read before exiting because the server keeps counting across the
        // class's tests; the check below expects exactly one more.
        int leaves = server.projects().leaves("123456");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        screen.findMoreFragment().getView().findViewById(R.id.more_exit_item).performClick();
        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MeetooMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(leaves + 1, server.projects().leaves("123456"));
        // A leave the user chose carries no ended reason, unlike endedMeetingReturnsWithTheReason.
        assertNull(next.getStringExtra("activity_ended_reason"));
    }

    @Test
    public void endedMeetingReturnsWithTheReason() throws Exception {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("246810");
        server.projects().end("246810");
        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MeetooMainActivity.class.getName(), next.getComponent().getClassName());
        // The server-side end reaches the main screen as this reason plus the meeting's code, so
        // the main screen can tell why and which meeting it is back from.
        assertEquals("project_settings_changed", next.getStringExtra("activity_ended_reason"));
        assertEquals("246810", next.getStringExtra("project_access_code"));
    }

    @Test
    public void themeColoursOnTheToolbar() {
        ProjectActivity screen = (ProjectActivity) ProjectScreens.join("123456");
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The cast requires the toolbar background to be a ColorDrawable; the expected value is
        // parsed from the same hex string used in the assertion.
        assertEquals(Color.parseColor("#00695C"), ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
