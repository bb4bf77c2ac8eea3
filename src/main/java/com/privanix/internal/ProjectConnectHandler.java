package com.privanix.internal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.drabevan.reactor.appuilib.utilities.ConfirmDialogFragment;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

/**
 * Drives the meeting-join screen through connection attempts. Each join method shows the host join
 * fragment's loading indicator and calls MeetingClient, and the callback result hides it and
 * reports success or failure to the host. onEvent reacts to connect, disconnect and
 * password-required events: it shows or hides progress, records the meeting id and the connected
 * meeting, and sends failures to showConnectionFailure, which maps each error type to a dialog.
 * The meeting id, password, pin and passcode kept in fields let the registration retry dialog
 * repeat the last credentialed join. Dialogs need the host's join fragment, and none is shown when
 * it is absent.
 */
public class ProjectConnectHandler implements ProjectConnectContract {

  // Cached for the retry dialog
  private String meetingId;
  /**
   * Set only by connectWithPassword. When both password and pin are non-null, the retry dialog
   * repeats a password join with them.
   */
  private String password;
  private String pin;

  /**
   * Set by connectWithPasscode. The retry dialog uses it whenever password or pin is null, so it
   * may itself be null on retry.
   */
  private String passcode;

  /**
   * Filled from a Connected event and returned by getConnectedMeeting; it stays null until the
   * first such event.
   */
  private MeetingInfo connectedMeeting;

  private MeetingHost host;

  private Context context;

  /**
   * Hides any progress indicator still showing on the current join fragment, so a newly built
   * handler does not start with an earlier spinner on screen; a null fragment is skipped.
   */
  public ProjectConnectHandler(MeetingHost host, Context context) {
    this.host = host;
    this.context = context;

    Fragment currentFragment = host.getJoinFragment();
    if (currentFragment != null) {
      DisplayUtils.hideProgress(currentFragment.getFragmentManager());
    }
  }

  @Override
  public void onEvent(ConnectEvent event) {

    // The join fragment may be null; every use below is guarded.
    Fragment currentFragment = host.getJoinFragment();

    if (event instanceof ConnectState) {

      if (event instanceof ConnectState.Connecting) {
        ConnectState.Connecting e = (ConnectState.Connecting) event;
        // Recorded so that a later retry from the registration dialog targets this meeting.
        this.meetingId = e.getMeetingId();
        Log.d("ProjectConnectHandler", "Connecting to: " + meetingId);

        if (currentFragment != null) {
          DisplayUtils.showProgress(currentFragment.getFragmentManager());
        }
      } else if (event instanceof ConnectState.Connected) {
        ConnectState.Connected e = (ConnectState.Connected) event;
        this.connectedMeeting = e.getMeeting();
        if (currentFragment != null) {
          DisplayUtils.hideProgress(currentFragment.getFragmentManager());
        }
        Log.d("ProjectConnectHandler", "We are connected to: " + connectedMeeting.getName());
        // The Connected event must carry a non-null meeting, because getName and getSession are
        // called on it without a check.
        host.onConnectSuccess(connectedMeeting.getSession());
      } else if (event instanceof ConnectState.Failed) {
        ConnectState.Failed e = (ConnectState.Failed) event;
        ApiError error = e.getError();
        // The field is overwritten before the dialog is built, because createRetryDialog's confirm
        // listener reads the field when the user confirms.
        this.meetingId = e.getMeetingId();
        Log.d("ProjectConnectHandler", "Failed to connect to meeting");
        showConnectionFailure(error, meetingId);
      }
    } else if (event instanceof DisconnectEvent) {
      // Disconnecting only logs; progress is hidden once Disconnected arrives.
      if (event instanceof DisconnectEvent.Disconnecting) {
        Log.d("ProjectConnectHandler", "Disconnecting");
      } else if (event instanceof DisconnectEvent.Disconnected) {
        Log.d("ProjectConnectHandler", "Disconnected successfully");

        if (currentFragment != null) {
          DisplayUtils.hideProgress(currentFragment.getFragmentManager());
        }
      }

    } else if (event instanceof PasswordRequiredEvent) {
      PasswordRequiredEvent e = (PasswordRequiredEvent) event;
      // An event whose result does not require a password is ignored.
      if (e.getResult().passwordRequired) {
        if (!e.getResult().isConnected() && currentFragment != null) {
          // The prompt is shown only when a password is required, the client is not yet
          // connected and a join fragment is present.
          PasswordDialog.newInstance(e.getResult().meeting.getAccessCode(), context.getResources()
              .getString(StringRes.connectionFailedTitle),
              context.getResources().getString(StringRes.passwordPromptMessage))
              .show(currentFragment.getFragmentManager(), "meeting_password_dialog");
        }
      }
    }
  }

  @Override
  public void joinMeeting(String meetingId) {
    // joinFragment is dereferenced at once, so the host must return a non-null join fragment
    // whenever a join starts; the same holds for the other connect methods.
    final MeetingJoinFragment joinFragment = host.getJoinFragment();
    joinFragment.showLoading();
    // meetingId here is the parameter, which shadows the field; joinMeeting does not update the
    // field that the retry dialog reads.
    MeetingClient.getInstance().join(meetingId, new ConnectionCallback() {
      @Override
      public void onResult(ConnectionResult result) {
        if (result instanceof ReconnectSuccess) {
          joinFragment.hideLoading();
          host.onSessionStarted(meetingId);
        } else {
          // Hide the loading indicator after a short delay
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (joinFragment != null) {
                joinFragment.hideLoading();
              }
            }
          }, 250);
          host.onConnectFailed();
        }
      }
    });
  }

  @Override
  public void showConnectionFailure(ApiError error, String meetingId) {
    // Without a fragment manager no dialog can be shown, so failures are only logged when the join
    // fragment is absent.
    Fragment currentFragment = host.getJoinFragment();
    if (currentFragment == null) {
      Log.d("ProjectConnectHandler", "no meeting join fragment found, unable to display failure");
      return;
    }
    // Progress is hidden before any dialog appears. The first matching instanceof branch below
    // wins, so if one error type extends another, the earlier check takes it.
    DisplayUtils.hideProgress(currentFragment.getFragmentManager());
    if (error instanceof MeetingLockedError) {
      String title = context.getResources().getString(StringRes.meetingLockedTitle);
      String message = context.getResources().getString(StringRes.meetingLockedMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof MeetingEndedError || error instanceof MeetingNotStartedError) {
      String title = context.getResources().getString(StringRes.meetingUnavailableTitle);
      String message = context.getResources().getString(StringRes.meetingUnavailableMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof AccessDeniedError) {
      String title = context.getResources().getString(StringRes.accessDeniedTitle);
      String message = context.getResources().getString(StringRes.accessDeniedMessage);
      CannotConnectDialog dlg = CannotConnectDialog.newInstance(meetingId, title, message);
      dlg.show(currentFragment.getFragmentManager(), "connection_denied_dialog");
    } else if (error instanceof UnknownFailure) {
      String title = context.getResources().getString(StringRes.connectionFailedTitle);
      String message = context.getResources().getString(StringRes.unknownFailureMessage);
      InfoDialog errorDlg = InfoDialog.newInstance(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof ServerBusyError) {
      String title = context.getResources().getString(StringRes.connectionFailedTitle);
      String message = context.getResources().getString(StringRes.serverBusyMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof VersionTooOldError) {
      VersionTooOldError tooOldError = (VersionTooOldError) error;
      String downloadURL = tooOldError.getDownloadURL();
      Log.d("ProjectConnectHandler", "Version too old, download latest app at: " + downloadURL);
      UpdateAppDialog.newInstance(downloadURL).show(currentFragment.getFragmentManager(), "update_app_dialog");
    } else if (error instanceof RegistrationError) {
      String title = context.getResources().getString(StringRes.registrationErrorTitle);
      String message = context.getResources().getString(StringRes.registrationErrorMessage);
      ConfirmDialogFragment errorDlg =
          createRetryDialog(title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "connection_denied_dialog");
    } else if (error instanceof MeetingFullError) {
      String title = context.getResources().getString(StringRes.meetingFullTitle);
      String message = context.getResources().getString(StringRes.meetingFullMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "connection_denied_dialog");
    } else if (error instanceof InvalidEmailError) {
      // A non-empty email is formatted into invalidEmailAddressMessage; a null or empty email
      // keeps the generic invalidEmailMessage.
      InvalidEmailError emailError = (InvalidEmailError) error;
      String email = emailError.getEmail();
      String message = context.getResources().getString(StringRes.invalidEmailMessage);
      if (email != null && !"".equals(email)) {
        message = String.format(context.getResources().getString(StringRes.invalidEmailAddressMessage), email);
      }
      String title = context.getResources().getString(StringRes.cannotConnectTitle);

      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof NetworkError) {
      String title = context.getResources().getString(StringRes.networkErrorTitle);
      String message = context.getResources().getString(StringRes.networkErrorMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof TimeoutError) {
      String title = context.getResources().getString(StringRes.cannotConnectTitle);
      String message = context.getResources()
          .getString(StringRes.timeoutMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else if (error instanceof InvalidMeetingError) {
      String title = context.getResources().getString(StringRes.invalidMeetingTitle);
      String message = context.getResources().getString(StringRes.invalidMeetingMessage);
      InfoDialog errorDlg = createErrorDialog(meetingId, title, message);
      errorDlg.show(currentFragment.getFragmentManager(), "meeting_unavailable_dialog");
    } else {
      String title = context.getResources().getString(StringRes.cannotConnectTitle);
      String message = context.getResources()
          .getString(StringRes.cannotConnectMessage);
      CannotConnectDialog dlg = CannotConnectDialog.newInstance(meetingId, title, message);
      dlg.show(currentFragment.getFragmentManager(), "connection_denied_dialog");
    }
  }

  @Override
  public void connectWithPassword(String meetingId, String password, String pin) {
    // Stored before the call so that a RegistrationError retry dialog can repeat this exact join.
    this.password = password;
    this.pin = pin;
    final MeetingJoinFragment joinFragment = host.getJoinFragment();
    joinFragment.showLoading();
    MeetingClient.getInstance().joinWithPassword(meetingId, password, pin, new ConnectionCallback() {
      @Override
      public void onResult(ConnectionResult result) {
        // Success resets the join screen through onJoinReset, not onSessionStarted as in
        // joinMeeting; a result that is neither ReconnectSuccess nor FailureResult is ignored
        // here.
        if (result instanceof ReconnectSuccess) {
          joinFragment.hideLoading();
          host.onJoinReset();
        } else if (result instanceof FailureResult) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (joinFragment != null) {
                joinFragment.hideLoading();
              }
            }
          }, 250);
          host.onConnectFailed();
        }
      }
    });
  }

  @Override
  public MeetingInfo getConnectedMeeting() {
    return connectedMeeting;
  }

  @Override
  public void connectWithPasscode(String meetingId, String passcode) {
    final MeetingJoinFragment joinFragment = host.getJoinFragment();
    joinFragment.showLoading();
    // Stored before the join so the retry dialog can fall back to it when no password and pin are
    // held.
    this.passcode = passcode;
    MeetingClient.getInstance().joinWithPasscode(meetingId, passcode, new ConnectionCallback() {
      @Override
      public void onResult(ConnectionResult result) {
        if (result instanceof ReconnectSuccess) {
          joinFragment.hideLoading();
          host.onJoinReset();
        } else if (result instanceof FailureResult) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (joinFragment != null) {
                joinFragment.hideLoading();
              }
            }
          }, 250);
          host.onConnectFailed();
        }
      }
    });
  }

  @Override
  public void connectWithToken(String meetingId, String authType, String code) {
    final MeetingJoinFragment joinFragment = host.getJoinFragment();
    joinFragment.showLoading();
    MeetingClient.getInstance().joinWithToken(meetingId, authType, code, new ConnectionCallback() {
      @Override
      public void onResult(ConnectionResult result) {
        // Unlike the other join methods, every non-failure result counts as success, and the
        // indicator is hidden at once without the 250 ms delay.
        if (result instanceof FailureResult) {
          joinFragment.hideLoading();
          host.onConnectFailed();
        } else {
          joinFragment.hideLoading();
          host.onJoinReset();
        }
      }
    });
  }

  /**
   * Cancel gets a null listener. The confirm listener reads meetingId, password, pin and passcode
   * from the fields when the user confirms, not when the dialog is built, and meetingId here is
   * the field set by Connecting or Failed events.
   */
  protected ConfirmDialogFragment createRetryDialog(String title, String message) {
    return ConfirmDialogFragment.createWithTexts(title,
        message,
        context.getResources().getString(StringRes.retryLabel),
        context.getResources().getString(StringRes.cancelLabel),
        new ConfirmDialogFragment.OnConfirmListener() {
          @Override
          public void onConfirm() {
            if (password != null && pin != null) {
              connectWithPassword(meetingId, password, pin);
            } else {
              connectWithPasscode(meetingId, passcode);
            }
          }
        },
        null);
  }

  /**
   * Protected hook that lets a subclass supply its own error dialog; every InfoDialog branch in
   * showConnectionFailure goes through it except UnknownFailure.
   */
  protected InfoDialog createErrorDialog(String meetingId, String title, String message) {
    return InfoDialog.newInstance(meetingId, title, message);
  }


}
