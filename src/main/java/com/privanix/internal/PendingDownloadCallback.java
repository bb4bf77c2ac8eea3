package com.privanix.internal;

import android.util.Log;

/**
 * Records failed survey downloads and schedules retries with a growing delay.
 */
class PendingDownloadCallback implements ConnectionCallback {
    final SurveyManager manager;
    final String key;
    final String url;

    PendingDownloadCallback(SurveyManager manager, String key, String url) {
        this.manager = manager;
        this.key = key;
        this.url = url;
    }

    @Override
    public void onResult(ConnectionResult result) {
        if (result instanceof FailureResult) {
            ApiError apiError = ((FailureResult) result).getHandler();
            manager.publishEvent(new SurveyCacheStatus.Failed(apiError));
            manager.pendingDownloads.put(key, url);
            manager.pendingCount++;
            // At most 10 retries are scheduled; delay grows linearly, 3 s, 6 s up to 30 s. The
            // count is shared by all surveys and reset by any success.
            if (manager.pendingCount <= 10) {
                Log.d("SurveyManager", "adding pending download: " + url);
                manager.context.getHandler().postDelayed(new PendingDownloadRetry(this), manager.pendingCount * 3000);
            }
        } else {
            manager.pendingDownloads.remove(key);
            manager.pendingCount = 0;
        }
    }
}
