/*
 * Exercises the main activity's flows beyond the plain join, in Robolectric against a local test
 * server. It covers passcode prompts, a sign-in page whose redirect the test follows by hand, and
 * saved meetings across activity instances. It also covers dialogs chosen by the relaunch intent's
 * reason extra, info and account requests reported by toasts, and the discover and terms web
 * pages. Most helpers act on a view, idle the main looper so posted work runs, and then find the
 * result by fragment tag. relaunch builds a fresh activity from intent extras, which drives the
 * reason cases and the project-list cases.
 */
package com.teltevex.meetoo;

import static com.teltevex.meetoo.MainScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.privanix.internal.AuthenticationWebFragment;
import com.privanix.internal.InfoDialog;
import com.privanix.internal.UpdateAppDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs beyond the plain join, against the in-process stand-in server: passcodes,
 * sign-in, saved meetings, relaunch reasons, requests and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExtrasTest extends StandInServerTestBase {

    @Test
    public void passcodeIsAskedCheckedAndCancelled() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);

        // A wrong passcode: the server refuses it and its error is shown.
        AlertDialog prompt = join(activity, "555123");
        // The server refuses 0000, and the result shows as the meeting_unavailable_dialog with the
        // generic failure text rather than a passcode-specific message.
        answer(prompt, "0000", DialogInterface.BUTTON_POSITIVE);
        InfoDialog error = waitFor(() -> (InfoDialog) activity.getSupportFragmentManager().findFragmentByTag("meeting_unavailable_dialog"));
        assertEquals(activity.getString(R.string.unknown_failure_message), message(error));
        error.dismiss();

        // Cancel gives an empty form back.
        answer(join(activity, "555123"), "", DialogInterface.BUTTON_NEGATIVE);
        // Cancelling puts the form back at its start: the empty code field keeps join disabled and
        // the saved-meeting list becomes usable again.
        assertEquals("", ((EditText) activity.findViewById(R.id.meeting_code_input)).getText().toString());
        assertFalse(activity.findViewById(R.id.join_button).isEnabled());
        assertTrue(activity.findProjectListFragment().getListView().isEnabled());

        // The right passcode joins.
        answer(join(activity, "555123"), "4321", DialogInterface.BUTTON_POSITIVE);
        // Passcode 4321 is accepted for code 555123, whose meeting is named Board meeting.
        assertProjectOpened(activity, "Board meeting");
    }

    @Test
    public void signInPageCodeJoinsTheMeeting() throws Exception {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);
        // Code 777888 leads to a sign-in page instead of a passcode prompt or a direct join.
        type(activity.findViewById(R.id.meeting_code_input), "777888");
        activity.findViewById(R.id.join_button).performClick();

        AuthenticationWebFragment page = waitFor(() -> (AuthenticationWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Authentication Fragment"));
        WebView webView = page.getView().findViewById(R.id.web_view);
        String authorize = shadowOf(webView).getLastLoadedUrl();
        // The first URL loaded must point to the local server's authorize endpoint, so the fetch
        // below reaches the test server.
        assertTrue(authorize, authorize.startsWith("http://127.0.0.1:" + server.port() + "/auth/authorize?"));

        // Robolectric's WebView loads nothing: the test fetches the page and follows its redirect.
        String html;
        try (InputStream in = new URL(authorize).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the target of the page's refresh. The capture stops at the first closing double
        // quote, so the URL itself must not contain one.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(html, refresh.find());
        // The HTML escapes the ampersands between query parameters, and unescaping restores the
        // URL a browser would follow.
        String redirect = refresh.group(1).replace("&amp;", "&");
        // Hands the redirect to the WebView's client, which is how the app picks up the sign-in
        // result. A return of true means the client handled the URL itself instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));

        assertProjectOpened(activity, "Staff briefing");
    }

    @Test
    public void savedMeetingsSurviveARestartAndCanBeJoinedAndDeleted() {
        MeetooMainActivity first = Robolectric.setupActivity(MeetooMainActivity.class);
        type(first.findViewById(R.id.meeting_code_input), "246810");
        first.findViewById(R.id.join_button).performClick();
        assertProjectOpened(first, "Product review");

        // A second activity instance reads the saved list, which shows that the meeting joined by
        // the first instance outlived it.
        MeetooMainActivity again = Robolectric.setupActivity(MeetooMainActivity.class);
        ListView list = again.findProjectListFragment().getListView();
        assertEquals(1, list.getAdapter().getCount());
        // The sheet is visible with one saved meeting here; after both deletes below it is GONE.
        assertEquals(View.VISIBLE, again.findViewById(R.id.expand_sheet_container).getVisibility());

        // Clicking row 0 joins that saved meeting directly, with no code typed.
        list.performItemClick(null, 0, 0);
        assertProjectOpened(again, "Product review");

        // A second meeting (as the project screen hands it back); expanded, the list shows both rows whole, and
        // after a delete it shrinks back to the one row left.
        MeetooMainActivity third = relaunch(new Intent().putExtra("project_access_code", "123456").putExtra("project_name", "Town hall"));
        ListView saved = third.findProjectListFragment().getListView();
        assertEquals(2, saved.getAdapter().getCount());
        View arrow = third.findViewById(R.id.sheet_expand_arrow);
        assertTrue(arrow.isShown());
        // The collapsed height is recorded before expanding, to be compared with the height after
        // the delete.
        int collapsed = saved.getHeight();
        arrow.performClick();
        // One second of looper time lets the expansion posted by the click complete before heights
        // are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expanded height equals the second row's bottom plus one divider, so both rows fit
        // without clipping.
        assertEquals(saved.getChildAt(1).getBottom() + saved.getDividerHeight(), saved.getHeight());
        // A long click on row 0 deletes that meeting, and the idle that follows applies the resize
        // so the list returns to its collapsed height.
        saved.getOnItemLongClickListener().onItemLongClick(saved, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(collapsed, saved.getHeight());
        // Deleting the last row empties the adapter and hides the sheet.
        saved.getOnItemLongClickListener().onItemLongClick(saved, null, 0, 0);
        assertEquals(0, saved.getAdapter().getCount());
        assertEquals(View.GONE, third.findViewById(R.id.expand_sheet_container).getVisibility());
    }

    @Test
    public void relaunchReasonsShowTheirDialogs() {
        // Each reason maps to a dialog tag and a message. Several of these reasons share
        // meeting_unavailable_dialog and differ only in their text.
        assertReason("meeting_inactive", "meeting_unavailable_dialog", R.string.meeting_locked_message);
        assertReason("meeting_not_found", "meeting_unavailable_dialog", R.string.meeting_unavailable_message);
        assertReason("project_settings_changed", "project_settings_changed_dialog", R.string.alert_project_settings_changed_message);
        assertReason("user_not_authenticated", "connection_denied_dialog", R.string.meeting_full_message);
        assertReason("session_expired", "meeting_unavailable_dialog", R.string.server_busy_message);

        // user_not_invited names the address.
        MeetooMainActivity invited = relaunch(new Intent().putExtra("activity_ended_reason", "user_not_invited")
                .putExtra("access_code", "123456").putExtra("user_email", "ana@example.com"));
        DialogFragment dialog = (DialogFragment) invited.getSupportFragmentManager().findFragmentByTag("meeting_unavailable_dialog");
        // The address is filled into the message's format argument.
        assertEquals(invited.getString(R.string.invalid_email_address_message, "ana@example.com"), message(dialog));

        MeetooMainActivity update = relaunch(new Intent().putExtra("activity_ended_reason", "app_update_needed")
                .putExtra("app_update_download_url", "https://example.com/meetoo.apk"));
        UpdateAppDialog updateDialog = (UpdateAppDialog) update.getSupportFragmentManager().findFragmentByTag("update_app_dialog");
        assertEquals(update.getString(R.string.update_app_message), message(updateDialog));
        ((AlertDialog) updateDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work, so the activity it starts is recorded on the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the download URL as its data.
        assertEquals("https://example.com/meetoo.apk", shadowOf(update).getNextStartedActivity().getDataString());

        // The project extras put the meeting on the list.
        MeetooMainActivity listed = relaunch(new Intent().putExtra("project_access_code", "123456").putExtra("project_name", "Town hall"));
        // With no reason extra, the project extras alone add one entry to the saved list.
        assertEquals(1, listed.findProjectListFragment().getListAdapter().getCount());
    }

    @Test
    public void requestsGiveTheirToasts() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);

        // The first info request succeeds and closes the form, and the server counts it.
        request(activity, R.id.request_code_input, "123-456", R.id.request_info_button);
        assertEquals(activity.getString(R.string.more_request_info_success_toast), waitForToast(activity));
        assertNull(activity.findRequestDialog());
        assertEquals(1, server.profiles.infoRequestCount());
        // The form is reopened because the success closed it; this request for 123456 ends with
        // the failure toast.
        request(activity, R.id.request_code_input, "123456", R.id.request_info_button);
        assertEquals(activity.getString(R.string.more_request_failure_toast), waitForToast(activity));

        request(activity, R.id.request_email_input, "ben@example.com", R.id.request_account_button);
        assertEquals(activity.getString(R.string.more_request_success_toast), waitForToast(activity));
        assertNull(activity.findRequestDialog());
        // The repeated address gets the already-exists toast and the malformed one gets the
        // failure toast. Neither adds to the server's account count, which stays at one.
        request(activity, R.id.request_email_input, "ben@example.com", R.id.request_account_button);
        assertEquals(activity.getString(R.string.more_request_already_exist_toast), waitForToast(activity));
        request(activity, R.id.request_email_input, "not-an-address", R.id.request_account_button);
        assertEquals(activity.getString(R.string.more_request_failure_toast), waitForToast(activity));
        assertEquals(1, server.profiles.accountRequestCount());
    }

    @Test
    public void discoverAndTermsOpenWebPages() {
        MeetooMainActivity activity = Robolectric.setupActivity(MeetooMainActivity.class);
        // Both pages use the same fragment class and so share one tag; the terms page is looked up
        // only after discover is dismissed.
        String tag = WebViewDialogFragment.class.getCanonicalName();

        activity.findViewById(R.id.discover_meetoo).performClick();
        DialogFragment discover = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(discover.getDialog().isShowing());
        assertEquals(activity.getString(R.string.discover_meetoo_link),
                shadowOf((WebView) discover.getView().findViewById(R.id.more_webview)).getLastLoadedUrl());
        discover.dismiss();

        // Idling lets the dismissal complete before the next page is shown under the same tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.view_terms_conditions).performClick();
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(activity.getString(R.string.terms_privacy_link),
                shadowOf((WebView) terms.getView().findViewById(R.id.more_webview)).getLastLoadedUrl());
    }

    /** Types the code, taps join and returns the passcode prompt. */
    private static AlertDialog join(MeetooMainActivity activity, String code) {
        EditText field = activity.findViewById(R.id.meeting_code_input);
        // The field must be cleared first because type appends; leftover text from an earlier
        // attempt would otherwise prefix the new code.
        field.setText("");
        type(field, code);
        activity.findViewById(R.id.join_button).performClick();
        DialogFragment prompt = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("meeting_password_dialog"));
        // The prompt brings up the keyboard 25 ms after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Returns the AlertDialog whose input and buttons answer fills and clicks.
        return (AlertDialog) prompt.getDialog();
    }

    private static void answer(AlertDialog prompt, String passcode, int button) {
        ((EditText) prompt.findViewById(R.id.access_code_input)).setText(passcode);
        // Idling after the click runs the join attempt and its dialog changes before the caller
        // inspects them.
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertProjectOpened(MeetooMainActivity activity, String name) {
        // Checks two things: that the project activity was started, and that the joined meeting's
        // name reached the application-wide connection info.
        Intent started = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ProjectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(name, MeetooApplication.connectionInfo.getName());
    }

    private static MeetooMainActivity relaunch(Intent extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MeetooMainActivity.class)
                .putExtras(extras);
        // Runs the new activity through its full setup, so the returned instance has already
        // handled the extras.
        return Robolectric.buildActivity(MeetooMainActivity.class, intent).setup().get();
    }

    private static void assertReason(String reason, String tag, int text) {
        // Every reason case is given access code 123456. The reason string labels each assertion,
        // so a failure names the case.
        MeetooMainActivity activity = relaunch(new Intent().putExtra("activity_ended_reason", reason).putExtra("access_code", "123456"));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(reason, dialog instanceof InfoDialog);
        assertTrue(reason, dialog.getDialog().isShowing());
        assertEquals(reason, activity.getString(text), message(dialog));
    }

    private static String message(Fragment dialog) {
        // Reads the platform message view of the fragment's dialog; both InfoDialog and the update
        // dialog are checked through it.
        return ((TextView) ((DialogFragment) dialog).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the request form through Discover Meetoo's "Contact us" (unless open), fills one field and taps one button. */
    private static void request(MeetooMainActivity activity, int field, String text, int button) {
        // Resetting first ensures that waitForToast sees only this request's toast.
        ShadowToast.reset();
        // The form stays open after a failure, so later calls fill it in place. After a success it
        // is gone and is reopened through the page.
        if (activity.findRequestDialog() == null) {
            DialogFragment page = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(WebViewDialogFragment.class.getCanonicalName());
            // The discover page may still be open from an earlier call, so it is opened only when
            // it is missing.
            if (page == null) {
                tap(activity.findViewById(R.id.discover_meetoo));
                page = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(WebViewDialogFragment.class.getCanonicalName());
            }
            tap(page.getView().findViewById(R.id.more_contact_rep));
        }
        android.app.Dialog dialog = activity.findRequestDialog().getDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        tap(dialog.findViewById(button));
        // Pending: the loading dialog shows until the answer comes.
        assertTrue(loading(activity));
    }


    private static boolean loading(MeetooMainActivity activity) {
        // The loading dialog is found by its fragment tag; it is present from the send until the
        // answer arrives.
        return activity.getSupportFragmentManager().findFragmentByTag("DisplayUtils.loading") != null;
    }

    private static String waitForToast(MeetooMainActivity activity) {
        String toast = waitFor(() -> ShadowToast.getTextOfLatestToast());
        // Idling after the toast lets the loading dialog close, and the assertion below requires
        // that it has. So each request ends with nothing pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading(activity));
        return toast;
    }
}
