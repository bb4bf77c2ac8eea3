/*
 * Hosts a joined meeting: a toolbar, a navigation drawer, two tab pages, and dialogs for profile
 * editing, account requests, sign-up and web pages. Meeting events enter through onMeetingEvent
 * and are routed by type. Connect events go to both controllers and may end the screen; sync
 * events go to the session controller and refresh the drawer's status fragment; theme events
 * restyle the toolbar; request events drive the progress indicator and toasts. After a disconnect
 * or a failed join, restartMainActivity returns to MeetooMainActivity with the access code and a
 * reason as extras. MeetooApplication.connectionInfo is shared state: it is read on create and
 * replaced by each non-null MeetingInfoEvent.
 */
package com.teltevex.meetoo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.privanix.internal.VersionTooOldError;
import com.privanix.internal.MarketingFragmentInteractionListener;
import com.privanix.internal.RequestEvent;
import com.privanix.internal.ProfileEditFragment;
import com.privanix.internal.AccountRequestDialog;
import com.privanix.internal.RequestFailedEvent;
import com.privanix.internal.ProfileEditListener;
import com.privanix.internal.DefaultRequestController;
import com.privanix.internal.RequestStartedEvent;
import com.privanix.internal.ApiError;
import com.privanix.internal.ExtraTabPage;
import com.privanix.internal.RequestController;
import com.privanix.internal.RequestSucceededEvent;
import com.privanix.internal.DefaultSessionController;
import com.privanix.internal.InfoRequestFailedEvent;
import com.privanix.internal.SessionController;
import com.privanix.internal.EditProfileDialog;
import com.privanix.internal.InfoRequestStartedEvent;
import com.privanix.internal.ProfileUpdatedEvent;
import com.privanix.internal.MeetingLockedError;
import com.privanix.internal.InfoRequestSuccess;
import com.privanix.internal.AbstractSyncListener;
import com.privanix.internal.ProjectDetailsEvent;
import com.privanix.internal.UserProfile;
import com.privanix.internal.MeetingInfoEvent;
import com.privanix.internal.MeetingNotStartedError;
import com.privanix.internal.SecondaryTabPage;
import com.privanix.internal.ConnectEvent;
import com.privanix.internal.PrimaryTabPage;
import com.privanix.internal.ConnectState;
import com.privanix.internal.DisconnectEvent;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.SettingsEvent;
import com.privanix.internal.MeetingEventListener;
import com.privanix.internal.ServerBusyError;
import com.privanix.internal.MeetingInfo;
import com.privanix.internal.ResumeResult;
import com.privanix.internal.RequestAlreadyExistsError;
import com.privanix.internal.AccountRequestListener;
import com.privanix.internal.DefaultConnectionController;
import com.privanix.internal.ConnectionController;
import com.privanix.internal.MeetingEvent;
import com.privanix.internal.Setting;
import com.privanix.internal.ConnectionStatus;
import com.privanix.internal.MeetingEndedError;
import com.privanix.internal.ProjectControllerInterface;
import com.privanix.internal.MeetingFullError;
import com.privanix.internal.InvalidEmailError;
import com.privanix.internal.ProfileLoadedEvent;
import com.privanix.internal.ProjectCustomizationTheme;
import com.privanix.internal.MarketingFormFragment;
import com.privanix.internal.MarketingFormListener;
import com.google.android.material.tabs.TabLayout;
import com.drabevan.reactor.appuilib.utilities.StatusFragment;
import com.drabevan.reactor.appuilib.utilities.ServiceConnectionHandler;
import com.drabevan.reactor.appuilib.utilities.ServiceConnectionListener;
import com.drabevan.reactor.appuilib.utilities.TabContainer;
import com.drabevan.reactor.appuilib.utilities.TabHandler;
import com.drabevan.reactor.appuilib.utilities.TabNavigator;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.teltevex.meetoo.more.MeetooMoreFragment;
import com.teltevex.meetoo.more.MoreFragmentListener;
import com.teltevex.meetoo.R;

import java.util.HashMap;
import java.util.Map;

public class ProjectBaseActivity extends AppCompatActivity
        implements TabContainer,
        ProfileEditListener,
        AccountRequestListener,
        MeetingEventListener,
        MoreFragmentListener,
        MarketingFragmentInteractionListener, ProjectControllerInterface, MarketingFormListener {

    /**
     * Extras for the next restartMainActivity(null). Only markSettingsChanged sets them, and they
     * are ignored whenever a non-null extras map is passed instead.
     */
    protected Map<String, String> extraParams;

    protected ConnectionController stateController;
    protected SessionController sessionController;
    /**
     * Account, info and marketing requests from the drawer, the dialogs and the sign-up form are
     * all submitted through this controller.
     */
    protected RequestController uiDelegate;
    /**
     * Owns the tab pages; getPrimaryTabPage and getSecondaryTabPage read its fragments at
     * positions 0 and 1.
     */
    protected TabNavigator layoutController;

    /**
     * Discussion flags from the last SettingsEvent that had entries. They are passed to a newly
     * opened profile editor and pushed into an already open one.
     */
    protected boolean hideNames = false;
    protected boolean allowAnonymousPosts = false;

    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    protected ServiceConnectionListener uiHelper;
    /**
     * One-shot flags copied from the launching intent's extras at the end of onCreate.
     * openRequiredProfile clears each one when it acts on it.
     */
    protected boolean resumeEditProfile = false;
    protected boolean displayAuthInfo = false;

    /**
     * Maps request lifecycle events to the UI. Started events show the shared progress indicator,
     * and every success or failure hides it and shows a toast. An account request success also
     * closes the sign-up form and the account request dialog, while an info success closes only
     * the dialog. Event types not listed here have no effect.
     */
    private void handleRequestResult(RequestEvent event) {
        DialogFragment requestFragment;
        String msg;
        if (event instanceof RequestSucceededEvent) {
            DisplayUtils.hideProgress(getSupportFragmentManager());
            msg = getResources().getString(R.string.more_request_success_toast);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            dismissSignUp();
            requestFragment = findChatFragment();
            if (requestFragment == null) {
                return;
            }
            requestFragment.dismiss();
        } else if (event instanceof RequestFailedEvent) {
            DisplayUtils.hideProgress(getSupportFragmentManager());
            // A duplicate request gets its own toast text; any other error uses the generic
            // failure text.
            if (((RequestFailedEvent)event).getError() instanceof RequestAlreadyExistsError) {
                msg = getResources().getString(R.string.more_request_already_exist_toast);
            } else {
                msg = getResources().getString(R.string.more_request_failure_toast);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (event instanceof RequestStartedEvent) {
            DisplayUtils.showProgress(getSupportFragmentManager());
        } else if (event instanceof InfoRequestSuccess) {
            DisplayUtils.hideProgress(getSupportFragmentManager());
            msg = getResources().getString(R.string.more_request_info_success_toast);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            requestFragment = findChatFragment();
            if (requestFragment == null) {
                return;
            }
            requestFragment.dismiss();
        } else if (event instanceof InfoRequestFailedEvent) {
            DisplayUtils.hideProgress(getSupportFragmentManager());
            msg = getResources().getString(R.string.more_request_failure_toast);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (event instanceof InfoRequestStartedEvent) {
            DisplayUtils.showProgress(getSupportFragmentManager());
        }
    }

    @Override
    public void onMeetingEvent(MeetingEvent event) {
        if (event instanceof ConnectEvent) {
            handleSessionEvent((ConnectEvent) event);
        } else if (event instanceof AbstractSyncListener) {
            // A profile update refreshes the drawer's name and empty state before the session
            // controller sees the event.
            if (event instanceof ProfileUpdatedEvent) {
                ProfileUpdatedEvent eventProfile = (ProfileUpdatedEvent) event;
                UserProfile profile = eventProfile.getProfile();
                StatusFragment fragment = findMoreFragment();
                if (fragment != null) {
                    fragment.setEmpty(profile.isIncomplete());
                    fragment.setStatusParts(profile.get("first_name"), profile.get("last_name"));
                }
            }
            // Every sync event reaches the session controller, whatever its subtype.
            dispatchEvent((AbstractSyncListener)event);
            // This runs after dispatch, so hasProfileData already reflects the profile that was
            // just loaded.
            if (event instanceof ProfileLoadedEvent && findMoreFragment() != null) {
                UserProfile profile = ((ProfileLoadedEvent) event).getProfile();
                findMoreFragment().setEmpty(!sessionController.hasProfileData());
                findMoreFragment().setStatusParts(profile.get("first_name"), profile.get("last_name"));
            }
            // This is called even when the drawer fragment is absent, so a required editor can
            // still open.
            if (event instanceof ProfileLoadedEvent) openRequiredProfile();
        } else if (event instanceof ProjectCustomizationTheme) {
            applyProjectTheme((ProjectCustomizationTheme) event);
        } else if (event instanceof ConnectionStatus) {
            uiHelper.onConnectionEvent((ConnectionStatus)event);
        } else if (event instanceof RequestEvent) {
            handleRequestResult((RequestEvent)event);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        uiHelper.onDisconnect();
        Intent i;
        if (!MeetingClient.isStarted()) {
            i = new Intent(this, MeetooMainActivity.class);
        } else {
            ResumeResult result = MeetingClient.resume(this, this);
            if (result instanceof ResumeResult.Success && ((ResumeResult.Success) result).isHandled()) {
                return;
            }
            i = new Intent(this, MeetooMainActivity.class);
        }

        startActivity(i);
        finish();
    }

    @Override
    public void onEditProfile() {
        this.showEditProfileDialog(false);
    }

    protected boolean storeProfileDraft() {
        // Returns false when no editor dialog is attached, so callers can tell whether a draft was
        // stored.
        ProfileEditFragment fragment = (EditProfileDialog) getSupportFragmentManager().findFragmentByTag(EditProfileDialog.class.getCanonicalName());
        if (fragment != null) {
            fragment.storeTemporaryProfile();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed without calling super, so the system back action does not
        // finish this activity.
        return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the tab navigator.
        layoutController.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots when capture is not allowed; it is set
        // before the content view is attached.
        if (!MeetooApplication.uiSettings.isCaptureAllowed())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(getLayoutResId());

        // The session controller must exist before the status fragment is seeded from it further
        // down.
        sessionController = new DefaultSessionController(this, this);
        stateController = new DefaultConnectionController(this, this);
        uiDelegate = new DefaultRequestController(this, this);

        // Seeds both controllers with the meeting that is already known; when connectionInfo is
        // null they get no meeting info here.
        if (MeetooApplication.connectionInfo != null) {
            stateController.setMeetingInfo(MeetooApplication.connectionInfo);
            sessionController.setMeetingInfo(MeetooApplication.connectionInfo);
        }

        // onPrepareLayout runs after the tab navigator exists but before its first reload.
        layoutController = new TabHandler(this, this);
        onPrepareLayout();
        layoutController.reload();

        uiHelper = new ServiceConnectionHandler(getSupportFragmentManager());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ThemeColors.getPrimaryColor(getApplicationContext()));
        toolbar.setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext(), 4));
        toolbar.setContentDescription(getString(R.string.cd_toolbar));
        setSupportActionBar(toolbar);
        // The title is cleared so the bar shows only the menu icon and the theme colours.
        getSupportActionBar().setTitle("");

        ActionBar actionBar = getSupportActionBar();

        // The up affordance acts as a menu button: onOptionsItemSelected opens the drawer when
        // android.R.id.home is tapped.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The status fragment is declared in the layout by id, so it can be found right after
        // setContentView. It is seeded with the profile name, the loading state and the empty
        // state.
        StatusFragment fragment = findMoreFragment();
        if (fragment != null) {
            if (sessionController.getProfile() != null) {
                fragment.setStatusParts(sessionController.getProfile().get("first_name"), sessionController.getProfile().get("last_name"));
            }
            fragment.setLoading(sessionController.isLoading());
            fragment.setEmpty(!sessionController.hasProfileData());
            fragment.refreshTheme();
        }

        // Opening the drawer hides the soft keyboard of whichever view has focus.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                View frontView = getCurrentFocus();
                if (frontView != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(frontView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // This needs layoutController, which is cast to Themeable, so it must run after the
        // TabHandler is built.
        applyToolbarTheme();

        // These flags do nothing here; they take effect in openRequiredProfile once a
        // ProfileLoadedEvent arrives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("resume_edit_profile")) {
                resumeEditProfile = true;
            }
            if (extras.getBoolean("display_auth_info")) {
                displayAuthInfo = true;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MeetingClient.resume in onResumeFragments.
        MeetingClient.pause(this);
    }

    @Override
    public SecondaryTabPage getSecondaryTabPage() {
        // The cast assumes the tab navigator's second fragment is a SecondaryTabPage;
        // getPrimaryTabPage likewise assumes the first is a PrimaryTabPage.
        return (SecondaryTabPage) layoutController.getFragment(1);
    }

    @Override
    public ExtraTabPage getExtraTabPage() {
        // This activity has no extra tab page and always returns null.
        return null;
    }

    @Override
    public PrimaryTabPage getPrimaryTabPage() {
        return (PrimaryTabPage) layoutController.getFragment(0);
    }

    void dispatchEvent(AbstractSyncListener event) {
        sessionController.handleSyncEvent(event);
    }

    public AccountRequestDialog findChatFragment() {
        return (AccountRequestDialog) getSupportFragmentManager().findFragmentByTag(AccountRequestDialog.class.getCanonicalName());
    }

    public StatusFragment findMoreFragment() {
        // Looks the fragment up by its layout id and casts it to MeetooMoreFragment; the result is
        // null when the layout has no such fragment.
        return (MeetooMoreFragment) getSupportFragmentManager().findFragmentById(R.id.more_fragment);
    }

    /**
     * Subclasses may supply another layout, but it must contain the toolbar and drawer_layout ids
     * that onCreate reads without null checks.
     */
    protected int getLayoutResId() {
        return R.layout.activity_project_holding;
    }

    protected void handleSessionEvent(ConnectEvent event) {
        // Both controllers see every connect event first; the subtype then decides what this
        // screen does.
        stateController.handleConnectEvent(event);
        sessionController.handleConnectEvent(event);
        if (event instanceof DisconnectEvent) {
            if (event instanceof DisconnectEvent.Disconnecting) {
                Log.d("ProjectBaseActivity","Disconnecting...");
                DisplayUtils.showProgress(getSupportFragmentManager());
            } else if (event instanceof DisconnectEvent.Disconnected) {
                Log.d("ProjectBaseActivity", "Disconnected successfully");
                DisplayUtils.hideProgress(getSupportFragmentManager());
                restartMainActivity(null);
            }
        } else if (event instanceof MeetingInfoEvent) {
            MeetingInfo conn = ((MeetingInfoEvent) event).getMeetingInfo();
            if (conn != null) {
                // A change of mode or privacy, or a disabled meeting, forces a disconnect. Mode and
                // privacy are compared only when connectionInfo is already set.
                if ((MeetooApplication.connectionInfo != null
                        && (conn.getModeSetting() != MeetooApplication.connectionInfo.getModeSetting()
                        || conn.getPrivacySetting() != MeetooApplication.connectionInfo.getPrivacySetting()))
                        || !conn.isEnabled()) {
                    // For example, if the incoming privacy setting differs from the stored one, a
                    // disconnect starts, and connectionInfo is still replaced with the new value
                    // just below.
                    markSettingsChanged();
                }
                MeetooApplication.connectionInfo = conn;
            }
        } else if (event instanceof ConnectState) {
            // Only Failed states are handled. Each known error maps to an activity_ended_reason
            // plus the access code; VersionTooOldError carries the update download URL instead of
            // the code. An unrecognised error returns without leaving the screen.
            if (event instanceof ConnectState.Failed) {
                ConnectState.Failed disconnect = (ConnectState.Failed) event;
                ApiError err = disconnect.getError();
                String accessCode = disconnect.getAccessCode();
                Map<String, String> extras;
                if (err instanceof MeetingLockedError) {
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "meeting_inactive");
                    extras.put("access_code", accessCode);
                } else if (err instanceof MeetingEndedError || err instanceof MeetingNotStartedError) {
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "meeting_not_found");
                    extras.put("access_code", accessCode);
                } else if (err instanceof VersionTooOldError) {
                    String downloadURL = ((VersionTooOldError) err).getDownloadURL();
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "app_update_needed");
                    extras.put("app_update_download_url", downloadURL);
                } else if (err instanceof InvalidEmailError) {
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "user_not_invited");
                    extras.put("access_code", accessCode);
                    // Besides the code, this case also passes the rejected email to the main
                    // screen.
                    extras.put("user_email", ((InvalidEmailError)err).getEmail());
                    restartMainActivity(extras);
                    return;
                } else if (err instanceof MeetingFullError) {
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "user_not_authenticated");
                    extras.put("access_code", accessCode);
                } else if (err instanceof ServerBusyError) {
                    extras = new HashMap<>();
                    extras.put("activity_ended_reason", "session_expired");
                    extras.put("access_code", accessCode);
                } else {
                    return;
                }
                restartMainActivity(extras);
            }
        } else if (event instanceof ProjectDetailsEvent) {
            ProjectDetailsEvent meetingDetailsEvent = (ProjectDetailsEvent) event;
            meetingDetailsEvent.getDetails().getName();
            // Refreshes an open profile editor with the project name, which is taken from
            // connectionInfo rather than from the event.
            EditProfileDialog fragment =
                    (EditProfileDialog) getSupportFragmentManager().findFragmentByTag(EditProfileDialog.class.getCanonicalName());
            if (fragment != null) {
                fragment.setProjectName(MeetooApplication.connectionInfo.getName());
                fragment.refreshTheme();
            }
        } else if (event instanceof SettingsEvent) {
            handleDiscussionSettings((SettingsEvent) event);
        }
    }

    protected void handleDiscussionSettings(SettingsEvent event) {
        // Null settings or null entries leave both flags unchanged. Otherwise each flag is
        // recomputed from scratch: it becomes true only if some entry with its key has exactly the
        // value "true", so a missing key resets it to false, and among duplicate keys any "true"
        // wins. For example, the entries hideNames=false and then hideNames=true give hideNames
        // true and allowAnonymousPosts false.
        if (event.getSettings() == null
                || event.getSettings().getEntries() == null) {
            return;
        }

        boolean shouldHideNames = false;
        boolean shouldAllowAnonymousPosts = false;

        for (Setting setting : event.getSettings().getEntries()) {

            if ("discussion.hideNames".equals(setting.getKey())) {
                if ("true".equals(setting.getValue())) {
                    shouldHideNames = true;
                }
            } else if ("discussion.allowAnonymousPosts".equals(setting.getKey())) {
                if ("true".equals(setting.getValue())) {
                    shouldAllowAnonymousPosts = true;
                }
            }
        }

        this.hideNames = shouldHideNames;
        this.allowAnonymousPosts = shouldAllowAnonymousPosts;

        // An open editor is updated in place; a new editor gets the flags through
        // showEditProfileDialog.
        EditProfileDialog chatFragment =
                (EditProfileDialog) getSupportFragmentManager().findFragmentByTag(EditProfileDialog.class.getCanonicalName());
        if (chatFragment != null) {
            chatFragment.setAllowAnonymousPosts(allowAnonymousPosts);
            chatFragment.setHideNames(hideNames);
        }
    }

    protected void restartMainActivity(Map<String, String> extras) {
        // Theme overrides are reset first. MeetooMainActivity then gets the project's access code
        // and name when connectionInfo is set. Caller extras take priority, and extraParams is
        // used only when extras is null. For example, after markSettingsChanged and a Disconnected
        // event, the intent carries activity_ended_reason=project_settings_changed. This activity
        // finishes afterwards.
        ThemeColors.resetTheme();
        Intent intent = new Intent(this, MeetooMainActivity.class);
        MeetingInfo info = MeetooApplication.connectionInfo;
        if (info != null) {
            intent.putExtra("project_access_code", info.getAccessCode());
            intent.putExtra("project_name", MeetooApplication.connectionInfo.getName());
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        } else if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                intent.putExtra(key, extraParams.get(key));
            }
        }
        startActivity(intent);
        finish();
    }

    protected void markSettingsChanged() {
        // The reason is stored before disconnecting so that a later restartMainActivity(null) can
        // forward it.
        extraParams = new HashMap<>();
        extraParams.put("activity_ended_reason", "project_settings_changed");
        stateController.disconnect();
    }

    /**
     * Empty hook for subclasses, run before the tabs first load.
     */
    protected void onPrepareLayout() {
    }

    public void showEditProfileDialog(boolean force) {
        // The editor opens only when none is attached and a profile is loaded. The force flag is
        // passed to the dialog together with the capture permission, the loading and empty states,
        // and the discussion flags. executePendingTransactions attaches it at once, so an
        // immediate second call finds it and only logs.
        EditProfileDialog fragment =
                (EditProfileDialog) getSupportFragmentManager().findFragmentByTag(EditProfileDialog.class.getCanonicalName());
        UserProfile profile = sessionController.getProfile();
        if (fragment == null && profile != null) {
            fragment = EditProfileDialog.newInstance(profile.getData(), force, MeetooApplication.uiSettings.isCaptureAllowed(),
                    sessionController.isLoading(), !sessionController.hasProfileData(), allowAnonymousPosts, hideNames);

            // MeetooApplication.connectionInfo must be non-null here, because its name is read
            // directly.
            fragment.setProjectName(MeetooApplication.connectionInfo.getName());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(fragment, EditProfileDialog.class.getCanonicalName());
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            Log.d("ProjectBaseActivity", "edit profile dialog is open or profile data unavailable");
        }
    }

    @Override
    public ProfileEditFragment getProfileEditFragment() {
        return (EditProfileDialog) getSupportFragmentManager().findFragmentByTag(EditProfileDialog.class.getCanonicalName());
    }

    public void showChatFragment(boolean isKeyboardOpen) {
        // The dialog is added only once; as with the editor, the transaction is executed at once
        // so findChatFragment sees it. isKeyboardOpen is passed to the new dialog.
        AccountRequestDialog fragment =
                (AccountRequestDialog) getSupportFragmentManager().findFragmentByTag(AccountRequestDialog.class.getCanonicalName());
        if (fragment == null) {
            fragment = AccountRequestDialog.newInstance(isKeyboardOpen, MeetooApplication.uiSettings.isCaptureAllowed());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(fragment, AccountRequestDialog.class.getCanonicalName());
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void showToolbarWebView(String url, String title, boolean enableBottomToolbar) {
        // A new themed web dialog is added on every call; no check is made for one that is already
        // open.
        ToolbarWebViewDialogFragment dialogFragment = ToolbarWebViewDialogFragment.newInstance2(url, title, enableBottomToolbar);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialogFragment, WebViewDialogFragment.class.getCanonicalName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public TabLayout getTabLayout() {
        return findViewById(R.id.project_tabs);
    }

    @Override
    public ViewPager getViewPager() {
        return findViewById(R.id.pager);
    }

    @Override
    public void submitInfoRequest(String meetingId) {
        uiDelegate.submitInfoRequest(meetingId);
    }

    @Override
    public void updateProfile(Map<String, String> extraParams) {
        sessionController.updateProfile(extraParams);
    }

    @Override
    public void signOut() {
        MeetingClient.getInstance().signOut(null);
    }

    @Override
    public void setLoading(boolean enable) {
        sessionController.setLoading(enable);
    }

    @Override
    public void submitAccountRequest(String email, String reason, String code, String firstname,
                             String lastname, String message, String meetingName,
                             String projectName, String ipAddress) {
        uiDelegate.submitAccountRequest(email, reason, code, firstname, lastname, message,
                meetingName, projectName, ipAddress);
    }

    @Override
    public void openAccountRequest(boolean showAccountRequestForm) {
        showChatFragment(showAccountRequestForm);
    }

    @Override
    public void showWebView(String url, String title, boolean enableBottomToolbar) {
        WebViewDialogFragment dialogFragment = WebViewDialogFragment.newInstance(url, title, enableBottomToolbar);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialogFragment, WebViewDialogFragment.class.getCanonicalName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void applyToolbarTheme() {
        ThemeColors.applyTheme((Toolbar) findViewById(R.id.toolbar), (Themeable) layoutController, this);
    }

    /** The project's theme colours (from the server) replace the defaults on the toolbar, tabs and pages. */
    protected void applyProjectTheme(ProjectCustomizationTheme theme) {
        // Resetting first means colours missing from this theme fall back to the defaults instead
        // of keeping earlier overrides. themeName is set even when it is null.
        ThemeColors.resetTheme();
        Map<String, String> properties = theme.getProperties();
        if (properties != null) {
            if (properties.get("primaryColor") != null) ThemeColors.setPrimaryOverride(properties.get("primaryColor"));
            if (properties.get("secondaryColor") != null) ThemeColors.setSecondaryOverride(properties.get("secondaryColor"));
            if (properties.get("tertiaryColor") != null) ThemeColors.setTertiaryOverride(properties.get("tertiaryColor"));
            ThemeColors.setThemeName(properties.get("themeName"));
        }
        applyToolbarTheme();
    }

    // The drawer's items (MeetooMoreFragment) and the status fragment's back action.

    @Override
    public void openAbout(String path, String title, boolean showFullWebPage) {
        showToolbarWebView(path, title, showFullWebPage);
    }

    @Override
    public void openTips(String path, String title, boolean showFullWebPage) {
        showToolbarWebView(path, title, showFullWebPage);
    }

    /** Leaves the meeting; Disconnected then brings back the main screen. */
    @Override
    public void onExit() {
        stateController.disconnect();
    }

    @Override
    public void showSignUp(boolean emailOnly) {
        // The form is shown only if none with its tag exists, so repeated requests don't stack
        // forms.
        if (getSupportFragmentManager().findFragmentByTag(MarketingFormFragment.class.getCanonicalName()) == null) {
            MarketingFormFragment.newInstance(emailOnly, MeetooApplication.uiSettings.isCaptureAllowed())
                    .show(getSupportFragmentManager(), MarketingFormFragment.class.getCanonicalName());
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void openProfile() {
        onEditProfile();
    }

    @Override
    public void onPrimaryAction() {
        onEditProfile();
    }

    @Override
    public void onLeaveMeeting(boolean leave) {
        // Only a confirmed leave disconnects; false does nothing.
        if (leave) {
            onExit();
        }
    }

    @Override
    public void onUserPropertiesSubmitted(Map<String, String> properties) {
        updateProfile(properties);
    }

    @Override
    public void goBack() {
        // The status fragment's back action just closes the drawer.
        drawerLayout.closeDrawers();
    }

    // The sign-up form (MarketingFormFragment) and the profile editor forced open on join.

    @Override
    public void onEmailSubmitted(String email) {
        uiDelegate.submitMarketingEmail(email);
    }

    @Override
    public void onContactFormSubmitted(String email, String firstName, String lastName, String phone, String company,
                                       String country, String message, String questions, String sector) {
        uiDelegate.submitAccountRequest(email, firstName, lastName, phone, company, country, message, questions, sector);
    }

    /** A sent sign-up closes its form. */
    protected void dismissSignUp() {
        DialogFragment form = (DialogFragment) getSupportFragmentManager().findFragmentByTag(MarketingFormFragment.class.getCanonicalName());
        if (form != null) {
            form.dismiss();
        }
    }

    /**
     * Once the profile is known: a meeting that asks for the user's details (display_auth_info) forces the editor
     * open while the name is missing; resume_edit_profile reopens it. Each only once.
     */
    protected void openRequiredProfile() {
        // display_auth_info takes precedence. If both flags are set and the name is missing, only
        // the forced editor opens now, and resume_edit_profile waits for a later
        // ProfileLoadedEvent.
        if (displayAuthInfo && !sessionController.hasProfileData()) {
            displayAuthInfo = false;
            showEditProfileDialog(true);
        } else if (resumeEditProfile) {
            resumeEditProfile = false;
            showEditProfileDialog(false);
        }
    }
}
