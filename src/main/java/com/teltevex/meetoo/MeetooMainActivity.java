/*
 * Runs the main screen, which holds a join fragment with a nested project list and drives
 * connecting to a meeting. While resumed, the activity is registered with MeetingClient and
 * receives client events. Connect events go to the presenter and then to handleConnectionEvent,
 * request results update toasts and the request dialog, and auth updates go to the auth handler. A
 * join starts in openProject, may pass through passcode or external authentication, and ends in
 * one of the connect callbacks; on success the meeting is stored in
 * MeetooApplication.connectionInfo and a project activity replaces this one. The fields
 * pendingAccessCode, failureReceived and meetingInfoRequested carry the current attempt's state
 * between these callbacks.
 */
package com.teltevex.meetoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privanix.internal.AuthUpdate;
import com.privanix.internal.AuthHandler;
import com.privanix.internal.AuthHandlerImpl;
import com.privanix.internal.AuthenticationControllerInterface;
import com.privanix.internal.CannotConnectDialog;
import com.privanix.internal.ClientEvent;
import com.privanix.internal.ConnectEvent;
import com.privanix.internal.ConnectState;
import com.privanix.internal.ConnectionObserver;
import com.privanix.internal.InfoRequestSuccess;
import com.privanix.internal.RequestStarted;
import com.privanix.internal.InfoDialog;
import com.privanix.internal.InvalidEmailError;
import com.privanix.internal.JoinController;
import com.privanix.internal.JoinControllerApi;
import com.privanix.internal.ListenerRegistration;
import com.privanix.internal.MarketingFragmentInteractionListener;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingFullError;
import com.privanix.internal.MeetingHost;
import com.privanix.internal.MeetingInfo;
import com.privanix.internal.MeetingJoinFragment;
import com.privanix.internal.MeetingLockedError;
import com.privanix.internal.MeetingNotStartedError;
import com.privanix.internal.MeetingEventListener;
import com.privanix.internal.PasswordRequiredEvent;
import com.privanix.internal.ProjectConnectContract;
import com.privanix.internal.ProjectConnectHandler;
import com.privanix.internal.RequestCancelled;
import com.privanix.internal.RequestDialog;
import com.privanix.internal.RequestFailure;
import com.privanix.internal.RequestAlreadyExistsError;
import com.privanix.internal.RequestRejected;
import com.privanix.internal.RequestResult;
import com.privanix.internal.RequestSuccess;
import com.privanix.internal.ServerBusyError;
import com.privanix.internal.SessionListener;
import com.privanix.internal.AuthMethod;
import com.privanix.internal.UpdateAppDialog;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.teltevex.meetoo.project.MeetooJoinFragment;
import com.teltevex.meetoo.R;

public class MeetooMainActivity extends AppCompatActivity
        implements MeetingEventListener, ProjectListFragment.OnProjectActionListener, MeetingHost,
        ConnectionObserver, SessionListener, MarketingFragmentInteractionListener, AuthenticationControllerInterface {

    /**
     * Forwards meeting requests and device registration, and is created in onCreate with this
     * activity passed as both arguments.
     */
    protected JoinControllerApi joinController;

    /**
     * Runs the connect sequence (join, passcode, password, token), and receives every ConnectEvent
     * before handleConnectionEvent sees it.
     */
    private ProjectConnectContract presenter;
    private AuthHandler authHandler;

    /**
     * Holds the access code from the latest ConnectState.Pending. It is shown in the
     * cannot-connect dialog and cleared on a successful connect.
     */
    private String pendingAccessCode = "";
    /**
     * Set by ConnectState.Failed and cleared by each Pending. While it is true, onConnectFailed
     * does nothing and onConnectTimeout leaves the loading indicator alone.
     */
    private boolean failureReceived = false;
    /**
     * Set in openProject and cleared only by a PasswordRequiredEvent; while it is set, onResume
     * hides the loading indicator.
     */
    private boolean meetingInfoRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and screen recording unless uiSettings
        // is enabled. uiSettings is created in the Application's onCreate, which runs before any
        // activity is created.
        if (!MeetooApplication.uiSettings.getEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_meetoo_main);

        FrameLayout joinMainLayout = findViewById(R.id.join_main_layout);
        CoordinatorLayout rootContentLayout = findViewById(R.id.main_content);

        ThemeColors.tintOverscroll(this);

        // The presenter and join controller must exist before handleLaunchIntent, because it
        // reports failures through presenter.showConnectionFailure.
        presenter = new ProjectConnectHandler(this, this);

        joinController = new JoinController(this, this);

        // Must run after setContentView, because it looks up the project list fragment inside the
        // inflated layout.
        handleLaunchIntent(getIntent());

        // Created last; only event handling uses it, after onCreate has finished.
        authHandler = new AuthHandlerImpl(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meetoo_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openProject (String meetingCode) {
        Log.d("MainActivity", "Request Meeting Info");
        // Shows the loading indicator and locks the list so a second project cannot be tapped
        // while this join runs. The result comes back through onClientEvent and the connect
        // callbacks.
        DisplayUtils.showLoading(getDialogFragmentManager());
        setMeetingListEnabled(false, false);
        meetingInfoRequested = true;
        presenter.joinMeeting(meetingCode);
    }

    /**
     * Enables or disables the project list, optionally after a short delay.
     */
    private void setMeetingListEnabled(final boolean enabled, boolean delayed) {
        // Errors are logged and never thrown. On the immediate path, a missing list fragment ends
        // in the outer catch, so the list stays as it was.
        try {
            final ProjectListFragment listFragment = findProjectListFragment();

            if (delayed) {
                // The fragment is found now, but its state is changed 250 ms later on the current
                // thread's looper; the null check happens at run time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (listFragment != null) {
                                listFragment.getListView().setEnabled(enabled);
                            }
                        } catch (Exception e) {
                            Log.d("MainActivity", "Could not enable meeting list delayed: " + e.toString());
                        }
                    }
                }, 250);
            } else {
                listFragment.getListView().setEnabled(enabled);
            }
        } catch (Exception e) {
            Log.d("MainActivity", "Could not enable meeting list: " + e.toString());
        }

    }

    @Override
    public void deleteProject(String accessCode) {
        if(accessCode != null) {
            ProjectListFragment projectListFragment = findProjectListFragment();
            if (projectListFragment != null) {
                // Null codes were skipped above. After removal, the join fragment is refreshed,
                // which requires it to be a MeetooJoinFragment or the cast throws.
                projectListFragment.removeProjectByKey(accessCode);
                ((MeetooJoinFragment) getJoinFragment()).refresh();
            }
        }
    }

    @Override
    public void onMeetingCodeEntered(String meetingCode) {
        // nothing to do
    }

    @Override
    public void openRequestDialog(boolean instant) {
        showRequestDialog(instant);
    }

    @Override
    public void onClientEvent(ClientEvent event) {
        // The presenter handles a ConnectEvent before this activity does. Events that match none
        // of the three types are ignored.
        if (event instanceof ConnectEvent) {
            presenter.onEvent((ConnectEvent) event);
            handleConnectionEvent((ConnectEvent) event);
        } else if (event instanceof RequestResult) {
            handleRequestResult((RequestResult) event);
        } else if (event instanceof AuthUpdate) {
            authHandler.handleAuthEvent((AuthUpdate) event);
        }
    }

    @Override
    public void onBackPressed() { finish(); }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration lasts only while the activity is resumed and is undone in onPause.
        ListenerRegistration registration = MeetingClient.registerListener(this, this);
        // Only a Failed result with zero registered listeners is logged; a partial registration is
        // accepted silently.
        if (registration instanceof ListenerRegistration.Failed &&
                (((ListenerRegistration.Failed) registration).getRegisteredCount() <= 0)) {
            Log.d(getClass().getSimpleName(), "Failed to register any listener on the API -> will not be able to receive any events");
        }

        // A join started before the pause may have left the loading indicator showing, so it is
        // hidden again on return.
        if (meetingInfoRequested) {
            DisplayUtils.hideLoading(getSupportFragmentManager());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MeetingClient.unregisterListener(this);
    }

    /**
     * Reads extras from the launching Intent. A project name together with an access code adds an
     * entry to the list, and each known activity_ended_reason maps to a failure shown by the
     * presenter or to a dialog; unknown reasons are ignored.
     */
    private void handleLaunchIntent (Intent intent) {
        MeetingFullError meetingFullError;
        MeetingNotStartedError meetingNotStartedError;
        MeetingLockedError meetingLockedError;
        // add the project to the list if both extras are present
        if (intent.hasExtra("project_access_code") && intent.hasExtra("project_name")) {
            String accessCode = intent.getExtras().getString("project_access_code");
            String projectName = intent.getExtras().getString("project_name");
            Log.d("MainActivity", accessCode);
            Log.d("MainActivity", projectName);

            ProjectListFragment projectListFragment = findProjectListFragment();
            // Fails if the list fragment is not in the layout, since findProjectListFragment then
            // returns null.
            projectListFragment.addProject(projectName, accessCode);
        }

        // the previous activity ended with a reason
        if (intent.hasExtra("activity_ended_reason")) {
            String reason = intent.getExtras().getString("activity_ended_reason");
            // Each reason is paired with a fixed error type for showConnectionFailure, e.g.
            // meeting_inactive shows MeetingLockedError and session_expired shows ServerBusyError.
            // Reasons that need access_code show nothing without it.
            if("meeting_inactive".equals(reason)) {
                // meeting is offline
                if (intent.hasExtra("access_code")) {
                    String accessCode = intent.getExtras().getString("access_code");
                    meetingLockedError = new MeetingLockedError();
                    presenter.showConnectionFailure(meetingLockedError, accessCode);
                }
            } else if ("meeting_not_found".equals(reason)) {
                // accessCode is invalid
                if (intent.hasExtra("access_code")) {
                    String accessCode = intent.getExtras().getString("access_code");

                    meetingNotStartedError = new MeetingNotStartedError();
                    presenter.showConnectionFailure(meetingNotStartedError, accessCode);
                }
            } else if ("project_settings_changed".equals(reason)) {
                // project settings have changed
                String accessCode = null;
                // Unlike the other reasons, this dialog is shown even without access_code, and
                // then receives a null code.
                if (intent.hasExtra("access_code")) accessCode = intent.getExtras().getString("access_code");
                showProjectSettingsChangedDialog(accessCode);
            } else if ("user_not_invited".equals(reason)) {
                // user unverified
                String accessCode = null;
                if (intent.hasExtra("access_code")) {
                    accessCode = intent.getExtras().getString("access_code");
                    // user_email is read without a hasExtra check, so a missing extra gives
                    // InvalidEmailError a null address.
                    String userMail = intent.getExtras().getString("user_email");

                    presenter.showConnectionFailure(new InvalidEmailError(userMail), accessCode);
                }
            } else if ("user_not_authenticated".equals(reason)) {
                if (intent.hasExtra("access_code")) {
                    String accessCode = intent.getExtras().getString("access_code");
                    meetingFullError = new MeetingFullError();
                    presenter.showConnectionFailure(meetingFullError, accessCode);
                }
            } else if ("app_update_needed".equals(reason)) {
                // app is outdated
                if (intent.hasExtra("app_update_download_url")) {
                    // Without a download URL, no update dialog is shown.
                    showAppUpdateNeededDialog(intent.getExtras().getString("app_update_download_url"));
                }
            } else if ("session_expired".equals(reason)) {
                // session has expired
                if (intent.hasExtra("access_code")) {
                    String accessCode = intent.getExtras().getString("access_code");
                    ServerBusyError serverBusyError = new ServerBusyError();
                    presenter.showConnectionFailure(serverBusyError, accessCode);
                }
            }
        }
    }

    public ProjectListFragment findProjectListFragment() {
        // The list is nested inside the join fragment, so it is looked up through that fragment's
        // child manager. The result is null if no fragment has this id.
        return (ProjectListFragment) getJoinFragment().getChildFragmentManager().findFragmentById(R.id.project_list_fragment);
    }

    @Override
    public void onJoinReset() {
        // Uses the delayed path, so the list becomes usable 250 ms later rather than at once.
        setMeetingListEnabled(true, true);
    }

    @Override
    public void onConnectTimeout(String meetingCode) {
        // The list is unlocked in every case, but the loading indicator is hidden only when no
        // failure event has come for this attempt.
        setMeetingListEnabled(true, false);

        if (!failureReceived) {
            Log.d("MainActivity", "no failure event was received");
            DisplayUtils.hideLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void onConnectSuccess(final boolean instant) {
        Log.d("MainActivity", "connect sequence success");
        try {
            // Everything inside the try is best effort: an exception is logged, and the code below
            // still starts the project screen.
            DisplayUtils.hideLoading(getDialogFragmentManager());
            pendingAccessCode = "";
            MeetingInfo connectionInfo = presenter.getConnectedMeeting();
            // Stored in the static application field, which the isAuthInfoRequired check below
            // reads.
            MeetooApplication.connectionInfo = connectionInfo;

            ProjectListFragment fragment = findProjectListFragment();
            // The joined meeting is added to the project list under its name and access code.
            fragment.addProject(connectionInfo.getName(), connectionInfo.getAccessCode());

            DisplayUtils.prepareView(getWindow().getDecorView());

            getJoinFragment().showJoinFragment();
        } catch (Exception e) {
            Log.d("MainActivity", "Connect sequence error: " + e.toString());
        }

        // open the project screen
        Intent intent = null;
        // instant selects ProjectHoldingActivity, otherwise ProjectActivity is used. Both receive
        // user_connected as the string "true", not as a boolean.
        if(instant) {
            intent = new Intent(this, ProjectHoldingActivity.class);
        } else {
            intent = new Intent(this, ProjectActivity.class);
        }
        intent.putExtra("user_connected", "true");
        if (MeetooApplication.connectionInfo.isAuthInfoRequired()) {
            intent.putExtra("display_auth_info", true);
        }
        startActivity(intent);
        // finish removes this screen, so Back from the project screen does not return here.
        finish();
    }

    @Override
    public void onConnectFailed() {
        Log.e("MainActivity", "connect sequence failed");
        final MeetingJoinFragment joinFragment = getJoinFragment();
        // Runs only when no failure event arrived for the attempt. It shows the generic
        // cannot-connect dialog with pendingAccessCode, and a ConnectState.Failed makes the whole
        // method a no-op.
        if (!failureReceived) {
            Log.d("MainActivity", "no failure event was received");

            DisplayUtils.hideLoading(getSupportFragmentManager());
            try {

                CannotConnectDialog cannotConnectDialog = CannotConnectDialog.newInstance(
                        pendingAccessCode,
                        getResources().getString(R.string.alert_cannot_connect_title),
                        getResources().getString(R.string.alert_cannot_connect_message));
                cannotConnectDialog.show(getSupportFragmentManager(), "connection_denied_dialog");

                // reset the join fragment shortly after the dialog is shown
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (joinFragment != null) {
                            joinFragment.resetJoinState();
                        }
                        setMeetingListEnabled(true, false);
                    }
                }, 250);
            } catch (Exception e) {
                Log.d("MainActivity", "could not display failure dialog");
            }
        }
    }

    @Override
    public void onConnectCancelled() {
        setMeetingListEnabled(true, false);
    }

    @Override
    public void submitCredentials(String meetingCode, String username, String password) {
        // Null or empty meeting codes are ignored. Unlike the passcode and token paths, this one
        // does not lock the list.
        if (meetingCode != null && !meetingCode.isEmpty()) {
            presenter.connectWithPassword(meetingCode, username, password);
        }
    }

    @Override
    public void connectWithPasscode(String meetingCode, String passcode) {
        // handleConnectionEvent also calls this with a null passcode when the meeting needs none.
        setMeetingListEnabled(false, false);
        presenter.connectWithPasscode(meetingCode, passcode);
    }

    @Override
    public void cancelAccessCode() {
        // Resets the join form and then unlocks the list through onConnectCancelled;
        // onAuthenticationCancelled takes the same path.
        getJoinFragment().resetJoinState();
        onConnectCancelled();
    }

    @Override
    public void onAuthenticationCompleted(String accessCode, String authenticationType, String code) {
        // Locks the list while the presenter connects with the code returned by external
        // authentication.
        setMeetingListEnabled(false, false);
        presenter.connectWithToken(accessCode, authenticationType, code);
    }

    @Override
    public void onAuthenticationCancelled() {
        cancelAccessCode();
    }

    @Override
    public MeetingJoinFragment getJoinFragment() {
        // Returns null if no fragment has this id; several callers use the result without
        // checking.
        return (MeetingJoinFragment) getSupportFragmentManager().findFragmentById(R.id.project_join_fragment);
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        // This is the same manager as getSupportFragmentManager, so loading calls made through
        // either name affect the same indicator.
        return getSupportFragmentManager();
    }

    @Override
    public void onConnectAborted() {
        setMeetingListEnabled(true, false);
    }

    public RequestDialog findRequestDialog() {
        // The request dialog is tagged with its class's canonical name, the same tag that
        // showRequestDialog adds it under.
        return (RequestDialog) getSupportFragmentManager().findFragmentByTag(RequestDialog.class.getCanonicalName());
    }

    public void showRequestDialog(boolean instant) {
        RequestDialog dialog = (RequestDialog) getSupportFragmentManager().findFragmentByTag(RequestDialog.class.getCanonicalName());
        // Keeps at most one request dialog: a new one is added only when none carries the tag.
        // executePendingTransactions applies the commit at once, so a later findRequestDialog
        // finds it.
        if (dialog == null) {
            // The dialog receives the current uiSettings value, read at the moment of creation.
            dialog = RequestDialog.newInstance(instant, MeetooApplication.uiSettings.getEnabled());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, RequestDialog.class.getCanonicalName());
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void showProjectSettingsChangedDialog (String accessCode) {
        InfoDialog projectSettingsChangedDialog = InfoDialog.newInstance(accessCode,
                getResources().getString(R.string.alert_project_settings_changed_title),
                getResources().getString(R.string.alert_project_settings_changed_message));
        // The dialog receives the access code, which may be null, together with the
        // settings-changed title and message.
        projectSettingsChangedDialog.show(getSupportFragmentManager(), "project_settings_changed_dialog");
    }

    private void showAppUpdateNeededDialog (String appUpdateDownloadUrl) {
        UpdateAppDialog updateAppDialog = UpdateAppDialog.newInstance(appUpdateDownloadUrl);
        // The dialog is given the download URL taken from the launching intent.
        updateAppDialog.show(getSupportFragmentManager(), "update_app_dialog");
    }

    private void handleConnectionEvent (ConnectEvent event) {
        if (event instanceof ConnectState) {
            // Pending starts a new attempt: its access code is remembered for the failure dialog,
            // and failureReceived is cleared so the later callbacks know no failure has come yet.
            if (event instanceof ConnectState.Pending) {
                pendingAccessCode = ((ConnectState.Pending) event).getAccessCode();
                failureReceived = false;
            } else if (event instanceof ConnectState.Failed) {
                // The list is unlocked at once, and onConnectFailed and onConnectTimeout then skip
                // their own handling of the dialog and loading indicator.
                failureReceived = true;

                setMeetingListEnabled(true, false);
            }
        } else if (event instanceof PasswordRequiredEvent) {
            // A password-required answer ends the meeting-info phase, so the loading indicator is
            // hidden and onResume stops hiding it.
            DisplayUtils.hideLoading(getDialogFragmentManager());
            meetingInfoRequested = false;

            // Each office365 or device_saml method starts an authentication for the meeting's
            // access code. Other types are skipped, and if several methods match,
            // startAuthentication is called once for each.
            if (((PasswordRequiredEvent) event).getJoinRequirements().hasAuthMethods()) {
                for (AuthMethod authMethod :
                        ((PasswordRequiredEvent) event).getJoinRequirements().authMethods) {
                    if ("office365".equals(authMethod.type)) {
                        authHandler.startAuthentication(authMethod, ((PasswordRequiredEvent) event).getJoinRequirements().meeting.getAccessCode());
                    } else if ("device_saml".equals(authMethod.type)) {
                        authHandler.startAuthentication(authMethod, ((PasswordRequiredEvent) event).getJoinRequirements().meeting.getAccessCode());
                    }
                }
            } else if (!((PasswordRequiredEvent) event).getJoinRequirements().passcodeRequired) {
                // With no auth methods and no passcode required, the join continues at once with a
                // null passcode. When a passcode is required, nothing happens here.
                connectWithPasscode(((PasswordRequiredEvent) event).getJoinRequirements().meeting.getAccessCode(), null);
            }
        }
    }

    private void handleRequestResult(RequestResult result) {
        // Success and info-success each hide the loading indicator, show a toast and dismiss the
        // request dialog if it is still present. Failure, rejection and cancel leave the dialog
        // open.
        if (result instanceof RequestSuccess) {
            DisplayUtils.hideLoading(getSupportFragmentManager());
            Toast.makeText(this, getResources().getString(R.string.more_request_success_toast), Toast.LENGTH_SHORT).show();
            DialogFragment requestDialog = findRequestDialog();
            if (requestDialog == null) return;
            requestDialog.dismiss();
        } else if (result instanceof RequestFailure) {
            DisplayUtils.hideLoading(getSupportFragmentManager());

            String requestFailureMessage;

            // RequestAlreadyExistsError gets its own message; any other error uses the generic
            // failure text, the same text RequestRejected shows.
            if (((RequestFailure) result).getError() instanceof RequestAlreadyExistsError) {
                requestFailureMessage = getResources().getString(R.string.more_request_already_exist_toast);
            } else {
                requestFailureMessage = getResources().getString(R.string.more_request_failure_toast);
            }

            Toast.makeText(this, requestFailureMessage, Toast.LENGTH_SHORT).show();
        } else if (result instanceof RequestStarted) {
            // A started request shows the loading indicator until its answer comes.
            DisplayUtils.showLoading(getSupportFragmentManager());
        } else if (result instanceof InfoRequestSuccess) {
            DisplayUtils.hideLoading(getSupportFragmentManager());
            Toast.makeText(this, getResources().getString(R.string.more_request_info_success_toast), Toast.LENGTH_SHORT).show();
            DialogFragment requestDialog = findRequestDialog();
            if (requestDialog == null) return;
            requestDialog.dismiss();
        } else if (result instanceof RequestRejected) {
            DisplayUtils.hideLoading(getSupportFragmentManager());
            Toast.makeText(this, getResources().getString(R.string.more_request_failure_toast), Toast.LENGTH_SHORT).show();
        } else if (result instanceof RequestCancelled) {
            // A cancelled request only hides the loading indicator, with no toast.
            DisplayUtils.hideLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void requestMeeting(String meetingCode) {
        // Only forwards the code; any result comes back as a RequestResult through onClientEvent.
        joinController.requestMeeting(meetingCode);
    }

    @Override
    public void registerDevice(String meetingCode, String deviceId, String sessionId, String gcmId, String languageCode, String timeZone, String buildNumber, String versionName, String platformVersion) {
        // Every value is passed through unchanged and in the same order.
        joinController.registerDevice(meetingCode, deviceId, sessionId, gcmId, languageCode, timeZone, buildNumber, versionName, platformVersion);
    }

    @Override
    public void onSessionStarted(String sessionId) {
        // nothing to do
    }

    // The web page dialogs of the join screen (discover, terms) attach to this activity.

    @Override
    public void openAccountRequest(boolean showAccountRequestForm) {
        // Both openAccountRequest and showSignUp open the non-instant request dialog and ignore
        // their boolean arguments.
        showRequestDialog(false);
    }

    @Override
    public void showSignUp(boolean emailOnly) {
        showRequestDialog(false);
    }

    @Override
    public void showWebView(String url, String title, boolean enableBottomToolbar) {
        ((MeetooJoinFragment) getJoinFragment()).showPage(url, title, enableBottomToolbar);
    }

    @Override
    public void showToolbarWebView(String url, String title, boolean enableBottomToolbar) {
        // Behaves the same as showWebView: the page opens inside the join fragment, which must be
        // a MeetooJoinFragment.
        showWebView(url, title, enableBottomToolbar);
    }

}
