package com.privanix.internal;

import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The project screen's profile editor with the meeting's name and discussion settings. Forced (on
 * join, when the meeting asks for the user's details) it can't be cancelled: save, or leave the
 * meeting. Its window is secure unless screenshots are allowed.
 */
public class EditProfileDialog extends ProfileEditFragment {

    protected String projectName;
    protected boolean allowScreenshots;
    protected boolean loading;
    protected boolean empty;
    protected boolean allowAnonymousPosts;
    protected boolean hideNames;

    public static EditProfileDialog newInstance(Map<String, String> data, boolean force, boolean allowScreenshots,
                                                boolean loading, boolean empty, boolean allowAnonymousPosts,
                                                boolean hideNames) {
        EditProfileDialog dialog = new EditProfileDialog();
        // Copies the map, so edits don't change the caller's map. A null data throws
        // NullPointerException.
        dialog.setUserProperties(new HashMap<>(data));
        dialog.setLeaveMeetingOnExit(force);
        // A forced dialog can't be dismissed by back or an outside touch. The same flag makes
        // leaving it leave the meeting.
        dialog.setCancelable(!force);
        dialog.setStyle(STYLE_NO_FRAME, com.teltevex.meetoo.R.style.Theme_MeetooTheme);
        dialog.allowScreenshots = allowScreenshots;
        dialog.loading = loading;
        dialog.empty = empty;
        dialog.allowAnonymousPosts = allowAnonymousPosts;
        dialog.hideNames = hideNames;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment isn't shown as a dialog, so only a shown dialog's
        // window is marked.
        if (!allowScreenshots && getDialog() != null) {
            // FLAG_SECURE blocks screenshots and screen recording of this window. It is set in
            // onStart, once the window exists.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAllowAnonymousPosts(boolean allowAnonymousPosts) {
        this.allowAnonymousPosts = allowAnonymousPosts;
    }

    public void setHideNames(boolean hideNames) {
        this.hideNames = hideNames;
    }
}
