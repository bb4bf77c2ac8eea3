/*
 * Shows a single holding-page tab for a joined meeting and watches session events for newer
 * meeting info. The meeting name for the action bar title and the holding page comes from the
 * shared MeetooApplication.connectionInfo. When a MeetingInfoEvent or a ConnectState.Connected
 * event brings info that is enabled and whose getSession flag is false, that info replaces the
 * shared value. The screen then starts ProjectActivity and finishes itself.
 */
package com.teltevex.meetoo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privanix.internal.ConnectEvent;
import com.privanix.internal.ConnectState;
import com.privanix.internal.HoldingPageFragment;
import com.privanix.internal.MeetingInfo;
import com.privanix.internal.MeetingInfoEvent;

/**
 * The screen of a joined meeting that has not started yet: the holding page, until the server
 * reports the meeting started, then the project screen.
 */
public class ProjectHoldingActivity extends ProjectBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one tab is appended in onPrepareLayout, so the tab strip is hidden.
        getTabLayout().setVisibility(View.GONE);
        // The shared info can be null here, and then the bar keeps its default title.
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }

    @Override
    protected void onPrepareLayout() {
        MeetingInfo info = MeetooApplication.connectionInfo;
        // With no stored info, the fragment gets a null name and a null start date instead of
        // failing.
        layoutController.appendTab(0, R.drawable.ic_tab, getString(R.string.holding_page_header),
                HoldingPageFragment.newInstance(info != null ? info.getName() : null, info != null ? info.getStartDate() : null));
    }

    @Override
    protected void handleSessionEvent(ConnectEvent event) {
        // The base handling runs first, before this screen may hand over and finish.
        super.handleSessionEvent(event);
        MeetingInfo info = null;
        if (event instanceof MeetingInfoEvent) {
            info = ((MeetingInfoEvent) event).getMeetingInfo();
        } else if (event instanceof ConnectState.Connected) {
            info = ((ConnectState.Connected) event).getMeeting();
        }
        // Started: running and no longer holding.
        if (info != null && info.isEnabled() && !info.getSession() && !isFinishing()) {
            // Stored before the start so the new screen reads the fresh info.
            MeetooApplication.connectionInfo = info;
            startActivity(new Intent(this, ProjectActivity.class));
            finish();
        }
    }
}
