package com.privanix.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The project screen's profile editor with the meeting's name and discussion settings.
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
        dialog.setUserProperties(new HashMap<>(data));
        dialog.setLeaveMeetingOnExit(force);
        dialog.allowScreenshots = allowScreenshots;
        dialog.loading = loading;
        dialog.empty = empty;
        dialog.allowAnonymousPosts = allowAnonymousPosts;
        dialog.hideNames = hideNames;
        return dialog;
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
