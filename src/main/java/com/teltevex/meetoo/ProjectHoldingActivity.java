package com.teltevex.meetoo;

import android.os.Bundle;

/**
 * The screen of a joined meeting that has not started yet (holding).
 */
public class ProjectHoldingActivity extends ProjectBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }
}
