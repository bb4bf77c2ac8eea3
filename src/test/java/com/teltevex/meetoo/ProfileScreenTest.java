/*
 * Tests the project activity's profile editor, sign-up form and account request in Robolectric
 * against a local test server. Each test first joins a meeting through ProjectScreens.join. It
 * then opens the drawer through the home menu item and acts on fragments found by getter or by
 * tag. Saves and submits go through toolbar menu actions rather than view clicks. Results are
 * checked in the drawer text, in dialogs, toasts and snackbars, and in the server's records, with
 * await bounding the wait wherever the change arrives later.
 */
package com.teltevex.meetoo;

import static com.teltevex.meetoo.ProjectScreens.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.privanix.internal.AccountRequestDialog;
import com.privanix.internal.DeviceIdProvider;
import com.privanix.internal.MarketingFormFragment;
import com.privanix.internal.ProfileEditFragment;
import com.privanix.internal.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile editor, the sign-up form and the account request on the project screen, after a join through the
 * main screen, against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest extends StandInServerTestBase {

    @Test
    public void savedNameReachesTheServerAndTheDrawer() throws Exception {
        // Meeting 123456 doesn't force the editor open, so it is opened by hand from the drawer.
        ProjectActivity screen = (ProjectActivity) join("123456");
        ProfileEditFragment editor = openProfile(screen);
        ((EditText) editor.getView().findViewById(R.id.first_name_input)).setText("Ada");
        ((EditText) editor.getView().findViewById(R.id.last_name_input)).setText("Lovelace");
        save(editor);

        TextView name = screen.findMoreFragment().getView().findViewById(R.id.status_text);
        // Once the save has gone through, the drawer status shows the first and last names joined
        // by a space.
        await(() -> "Ada Lovelace".equals(name.getText().toString()), 10);
        // A successful save also closes the editor.
        await(() -> screen.getProfileEditFragment() == null, 5);
        // The server's profile key is built here as user- followed by this device's id.
        String userId = "user-" + DeviceIdProvider.getDeviceId(RuntimeEnvironment.getApplication(), null);
        assertEquals("Lovelace", server.profiles.propertiesOf(userId).getString("last_name"));
    }

    @Test
    public void blankNameIsRefusedWithARetry() {
        ProjectActivity screen = (ProjectActivity) join("123456");
        ProfileEditFragment editor = openProfile(screen);
        ((EditText) editor.getView().findViewById(R.id.last_name_input)).setText("Lovelace");
        // Only the last name is set, so the first name stays blank and the server refuses the
        // save.
        save(editor);

        Dialog dialog = editor.getDialog();
        // The failure appears as a snackbar inside the editor's dialog rather than on the
        // activity, so it is searched for there.
        await(() -> dialog.findViewById(com.google.android.material.R.id.snackbar_text) != null, 10);
        assertEquals(screen.getString(StringRes.saveFailedMessage),
                ((TextView) dialog.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        TextView retry = dialog.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(screen.getString(StringRes.retry), retry.getText().toString());
        // After the failure the editor stays editable and open, with a retry action offered.
        assertTrue(retry.getVisibility() == View.VISIBLE && editor.getView().findViewById(R.id.first_name_input).isEnabled());
        assertTrue(editor.getDialog().isShowing());
    }

    @Test
    public void meetingThatAsksForDetailsForcesTheEditor() {
        // Meeting 246810 asks for attendee details, so the editor opens on its own after the join.
        ProjectActivity screen = (ProjectActivity) join("246810");
        await(() -> screen.getProfileEditFragment() != null, 10);
        ProfileEditFragment editor = screen.getProfileEditFragment();
        // This editor can't be cancelled, and its title offers leaving the meeting instead.
        assertFalse(shadowOf(editor.getDialog()).isCancelable());
        assertEquals(screen.getString(StringRes.leaveMeetingTitle),
                ((TextView) editor.getView().findViewById(R.id.toolbar_title)).getText().toString());

        ((EditText) editor.getView().findViewById(R.id.first_name_input)).setText("Grace");
        ((EditText) editor.getView().findViewById(R.id.last_name_input)).setText("Hopper");
        save(editor);
        // Home opens the drawer so the status text can be shown and checked.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        TextView name = screen.findMoreFragment().getView().findViewById(R.id.status_text);
        await(() -> name.isShown() && "Grace Hopper".equals(name.getText().toString()), 10);
    }

    @Test
    public void signUpSendsTheEmailAndShowsABadOnesError() {
        ProjectActivity screen = (ProjectActivity) join("123456");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        screen.findMoreFragment().getView().findViewById(R.id.more_free_account_signup).performClick();
        String tag = MarketingFormFragment.class.getCanonicalName();
        DialogFragment form = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        View view = form.getView();
        // The form hides the first name field, so only the email is filled in.
        assertEquals(View.GONE, view.findViewById(R.id.input_field_first_name_layout).getVisibility());

        ((EditText) view.findViewById(R.id.input_field_email)).setText("ada-at-example");
        // The malformed address is caught in the form itself: the error shows on the field's
        // layout, and the server never receives the address.
        submit(view);
        assertEquals(screen.getString(R.string.marketing_invalid_email),
                ((TextInputLayout) view.findViewById(R.id.input_field_email_layout)).getError().toString());

        ShadowToast.reset();
        ((EditText) view.findViewById(R.id.input_field_email)).setText("ada@example.org");
        submit(view);
        assertEquals(screen.getString(R.string.more_request_success_toast), waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(server.profiles.hasMarketingEmail("ada@example.org"));
        assertFalse(server.profiles.hasMarketingEmail("ada-at-example"));
        // The form closes itself after a success.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null, 2);
    }

    @Test
    public void accountRequestFromTheWebPage() {
        ProjectActivity screen = (ProjectActivity) join("123456");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        tap(screen.findMoreFragment().getView().findViewById(R.id.more_about_item));
        DialogFragment page = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(WebViewDialogFragment.class.getCanonicalName());
        // The count is read first and the checks are made relative to it, so earlier requests on
        // the server don't affect them.
        int before = server.profiles.accountRequestCount();

        assertEquals(screen.getString(R.string.more_request_success_toast), requestAccount(screen, page, "grace@example.org"));
        assertEquals(before + 1, server.profiles.accountRequestCount());
        // findChatFragment yields the AccountRequestDialog, and null here means the form closed
        // after the success.
        assertNull(screen.findChatFragment());
        // A repeated address gets the already-exists toast, leaves the form open and doesn't add
        // to the count.
        assertEquals(screen.getString(R.string.more_request_already_exist_toast), requestAccount(screen, page, "grace@example.org"));
        assertEquals(before + 1, server.profiles.accountRequestCount());

        // The form still open asks for information about a meeting instead.
        ShadowToast.reset();
        Dialog form = screen.findChatFragment().getDialog();
        ((EditText) form.findViewById(R.id.request_code_input)).setText("123456");
        tap(form.findViewById(R.id.request_info_button));
        assertEquals(screen.getString(R.string.more_request_info_success_toast), waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(1, server.profiles.infoRequestCount());
        assertNull(screen.findChatFragment());
    }

    /** Opens the drawer and its profile item. */
    private static ProfileEditFragment openProfile(ProjectActivity screen) {
        // The home menu item opens the drawer that holds the profile item.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        screen.findMoreFragment().getView().findViewById(R.id.more_profile_item).performClick();
        ProfileEditFragment editor = screen.getProfileEditFragment();
        assertTrue(editor.getDialog().isShowing());
        return editor;
    }

    /**
     * performIdentifierAction runs the save item's action without a view click.
     */
    private static void save(ProfileEditFragment editor) {
        ((Toolbar) editor.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_item, 0);
    }

    private static void submit(View form) {
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_submit_form, 0);
    }

    /** Taps the page's "get an account" button, sends the e-mail and returns the toast. */
    private static String requestAccount(ProjectActivity screen, DialogFragment page, String email) {
        // Toasts are reset first so that the text returned belongs to this request alone.
        ShadowToast.reset();
        tap(page.getView().findViewById(R.id.more_get_account_button));
        AccountRequestDialog dialog = screen.findChatFragment();
        ((EditText) dialog.getDialog().findViewById(R.id.request_email_input)).setText(email);
        tap(dialog.getDialog().findViewById(R.id.request_account_button));
        return waitFor(ShadowToast::getTextOfLatestToast);
    }
}
