package com.drabevan.reactor.appuilib.utilities;

import androidx.fragment.app.FragmentManager;

/**
 * The loading dialog under the name the sign-in page uses (DisplayUtils.showLoading/hideLoading).
 */
public final class LoadingIndicator {

    private LoadingIndicator() {
    }

    /**
     * Both methods only forward to DisplayUtils, so they share the one tagged dialog with
     * showProgress.
     */
    public static void show(FragmentManager manager) {
        DisplayUtils.showLoading(manager);
    }

    public static void hide(FragmentManager manager) {
        DisplayUtils.hideLoading(manager);
    }
}
