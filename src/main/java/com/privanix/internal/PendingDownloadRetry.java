/*
 * Runs after a failed download and downloads again only if the key is still in pendingDownloads,
 * so a success or reset in between cancels the retry.
 */
package com.privanix.internal;

import android.util.Log;

class PendingDownloadRetry implements Runnable {
    private final PendingDownloadCallback callback;

    PendingDownloadRetry(PendingDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.manager.pendingDownloads.containsKey(callback.key)) {
            Log.d("SurveyManager", "downloading pending download: " + callback.manager.pendingDownloads.get(callback.key));
            callback.manager.downloadSurvey(callback.key, callback.manager.pendingDownloads.get(callback.key));
        }
    }
}
