package com.drabevan.reactor.appuilib.discussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privanix.internal.ProfileEditFragment;
import com.teltevex.meetoo.MeetooApplication;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.StandInServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * The Q&A tab of meeting 123456 (topic "Questions") and of 246810 (topic "Feedback", anonymous posts allowed) against
 * the in-process stand-in server: joined from the main screen, shown in the project screen, used through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class QaScreenTest extends StandInServerTestBase {

    /** The topic's most liked message (9 likes), older than the ten newest. */
    private static final String MOST_LIKED = "How does the new plan affect remote teams?";

    /**
     * Set by openQa, which every test calls first.
     */
    private ProjectActivity activity;

    /** Joins 123456 from the main screen and opens the project screen it starts, on the Q&A tab. */
    private void openTownHall() {
        openQa("123456", 10);
        assertEquals("Town hall", MeetooApplication.connectionInfo.getName());
    }

    /** Joins the meeting from the main screen and opens its Q&A tab, showing the topic's first page of rows. */
    private void openQa(String code, int rows) {
        activity = ProjectScreens.open(code);
        ((TabLayout) activity.findViewById(R.id.project_tabs)).getTabAt(1).select();
        // list() is checked for null first because the tab's view may not exist yet. The first
        // page is 10 rows for 123456 and 2 for 246810.
        waitFor(() -> list() != null && list().getChildCount() == rows ? true : null);
    }

    @Test
    public void typedMessageIsSentStoredAndShown() {
        openTownHall();
        // The compose field shows its default hint before anything is typed.
        assertTrue(shows(activity.findViewById(R.id.compose_input_layout), activity.getString(R.string.res_default_hint)));
        EditText input = activity.findViewById(R.id.compose_input);
        input.setText("Is lunch included?");
        send();
        // Eleven rows: the ten of the first page plus the new message.
        waitFor(() -> list().getChildCount() == 11 ? true : null);
        assertEquals("Is lunch included?", text(0));
        assertEquals("", input.getText().toString());
        assertEquals(activity.getString(R.string.message_sent), snackbar());

        // The server holds it: joined again (by likes, then newest first) the topic still has it on top.
        activity.findViewById(R.id.grouped).performClick();
        // Waiting for MOST_LIKED on top confirms the reordered list has loaded before switching
        // back.
        waitFor(() -> MOST_LIKED.equals(text(0)) ? true : null);
        activity.findViewById(R.id.manual).performClick();
        waitFor(() -> "Is lunch included?".equals(text(0)) ? true : null);
    }

    @Test
    public void composeDialogSends() {
        openTownHall();
        activity.showCompose();
        // Both the dialog and its view must exist before the field can be filled.
        ComposeDialogFragment dialog = waitFor(() -> activity.getComposeDialog() != null && activity.getComposeDialog().getView() != null
                ? activity.getComposeDialog() : null);
        ((EditText) dialog.getView().findViewById(R.id.compose_input)).setText("Is there a break?");
        androidx.appcompat.widget.Toolbar toolbar = dialog.getView().findViewById(R.id.compose_toolbar);
        // performIdentifierAction returns true only when the send item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.send_action, 0));
        // Done only when the message is on top and the dialog has gone.
        waitFor(() -> "Is there a break?".equals(text(0)) && activity.getComposeDialog() == null ? true : null);
    }

    @Test
    public void popularPutsTheMostLikedFirstAndLoadsMoreInThatOrder() {
        openTownHall();
        View popular = activity.findViewById(R.id.grouped);
        assertTrue(popular.isShown());
        popular.performClick();
        waitFor(() -> MOST_LIKED.equals(text(0)) ? true : null);
        scrollToTheEnd();
        // More than 10 rows means a second page arrived.
        waitFor(() -> list().getChildCount() > 10 ? true : null);
        for (int i = 1; i < list().getChildCount(); i++) {
            // Likes must not increase down the whole list, including the rows of the page loaded
            // later.
            assertTrue(likes(i - 1) >= likes(i));
        }
    }

    /** Meeting 246810 asks for the name at the join and allows anonymous posts (send-mode row). */
    @Test
    public void postsShowTheProfileNameOrAnonymous() {
        openQa("246810", 2);
        // This meeting asks for a name at join, so the profile editor comes up first.
        ProfileEditFragment editor = waitFor(activity::getProfileEditFragment);
        ((EditText) editor.getView().findViewById(R.id.first_name_input)).setText("Ada");
        ((EditText) editor.getView().findViewById(R.id.last_name_input)).setText("Lovelace");
        ((Toolbar) editor.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_item, 0);
        // The editor must close after saving before the composer is used.
        await(() -> activity.getProfileEditFragment() == null, 10);

        ((EditText) activity.findViewById(R.id.compose_input)).setText("Can the demo run longer?");
        send();
        waitFor(() -> "Can the demo run longer?".equals(text(0)) ? true : null);
        assertEquals("Ada Lovelace", author(0));

        AutoCompleteTextView sendMode = activity.findViewById(R.id.send_mode_dropdown);
        assertTrue(sendMode.isShown());
        // The selected send mode ends with the name just saved.
        assertTrue(sendMode.getText().toString().endsWith(" Ada Lovelace"));
        sendMode.performClick();
        ListView options = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup's rows appear only after layout, so the wait repeats until the second row
        // (index 1) exists.
        View anonymous = waitFor(() -> options.getChildAt(1));
        assertTrue(anonymous.isShown());
        options.performItemClick(anonymous, 1, 1);
        ((EditText) activity.findViewById(R.id.compose_input)).setText("Who owns the roadmap?");
        send();
        waitFor(() -> "Who owns the roadmap?".equals(text(0)) ? true : null);
        // Sent as anonymous, the row shows the hidden-author label instead of the name.
        assertEquals(activity.getString(R.string.hidden_author), author(0));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        openTownHall();
        int likes = likes(1);
        likeButton(1).performClick();
        waitFor(() -> likes(1) == likes + 1 ? true : null);

        // The server counts it: joined again, the topic shows the new count.
        activity.onRefreshRequested();
        // Waiting for 10 rows as well as the count makes sure the reloaded rows are read, not the
        // old ones.
        waitFor(() -> list().getChildCount() == 10 && likes(1) == likes + 1 ? true : null);

        // A second tap on the now-liked row unlikes it.
        likeButton(1).performClick();
        waitFor(() -> likes(1) == likes ? true : null);
    }

    @Test
    public void messageDeletedOnTheServerDisappears() throws Exception {
        openTownHall();
        // With ten rows, last is 9. After the deletion the list should hold 9 rows, which equals
        // last.
        int last = list().getChildCount() - 1;
        String deleted = text(last);
        // The message id comes from the adapter item at that position. The deletion happens only
        // on the server, without the UI.
        assertTrue(server.deleteMessage(activity.getMessageListFragment().getMessageAdapter().getItem(last).getId()));
        waitFor(() -> list().getChildCount() == last ? true : null);
        for (int i = 0; i < list().getChildCount(); i++) {
            assertNotEquals(deleted, text(i));
        }
    }

    @Test
    public void scrollingToTheEndLoadsOlderMessages() {
        openTownHall();
        scrollToTheEnd();
        waitFor(() -> list().getChildCount() > 10 ? true : null);
        // The bottom row after loading is this message from the older page.
        assertEquals("Will the slides be shared after the meeting?", text(list().getChildCount() - 1));
    }

    @Test
    public void refusedSendOffersRetry() {
        openTownHall();
        EditText input = activity.findViewById(R.id.compose_input);
        // The field holds at most 1000 characters: 1001 are typed and 1000 are kept.
        input.setText("x".repeat(1001));
        assertEquals(1000, input.length());

        // Text of only spaces is refused, so the failure snackbar shows and no row is added.
        input.setText("   ");
        send();
        waitFor(() -> activity.getString(R.string.res_send_failed).equals(snackbar()) ? true : null);
        assertEquals(10, list().getChildCount());

        input.setText("Can we bring guests?");
        Button retry = activity.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.res_retry), retry.getText().toString());
        // Retry sends the text the field holds now, not the refused text.
        retry.performClick();
        waitFor(() -> "Can we bring guests?".equals(text(0)) ? true : null);
    }

    /** Drags the message list up until it can scroll no further. */
    private void scrollToTheEnd() {
        RecyclerView list = list();
        // Without room to scroll, the drag loop below would not run.
        assertTrue(list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The press starts just above the bottom edge. All events share time t, so this is a drag,
        // not a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        // Each move goes 30 px higher, until the list reports it can scroll down no further.
        for (int y = list.getHeight() - 40; list.canScrollVertically(1); y -= 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.messages);
    }

    private String text(int row) {
        // The index is the visible child's, not the adapter position.
        return ((TextView) list().getChildAt(row).findViewById(R.id.message_text)).getText().toString();
    }

    private String author(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.author_text)).getText().toString();
    }

    private Button likeButton(int row) {
        return list().getChildAt(row).findViewById(R.id.like_button);
    }

    private int likes(int row) {
        // The like count is the button's label; a non-numeric label throws NumberFormatException.
        return Integer.parseInt(likeButton(row).getText().toString());
    }

    private String snackbar() {
        TextView bar = activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar is shown.
        return bar == null ? null : bar.getText().toString();
    }

    /** Taps the composer's send icon (the end icon of its text field). */
    private void send() {
        ViewGroup field = activity.findViewById(R.id.compose_input_layout);
        findButton(field).performClick();
    }

    /** Whether a shown text view in the group reads the text. */
    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||. A shown TextView with exactly the text matches, and so
            // does any child group that contains one at any depth.
            if (child instanceof TextView && child.isShown() && text.equals(((TextView) child).getText().toString())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    private static ImageButton findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageButton) {
                return (ImageButton) child;
            }
            // The subtree is searched twice, once to test it and once to return the hit. The
            // result is the first ImageButton in depth-first order, or null if there is none.
            if (child instanceof ViewGroup && findButton((ViewGroup) child) != null) {
                return findButton((ViewGroup) child);
            }
        }
        return null;
    }
}
