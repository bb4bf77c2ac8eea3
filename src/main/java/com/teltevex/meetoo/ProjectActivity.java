package com.teltevex.meetoo;

import android.os.Bundle;

/**
 * The screen of a joined meeting (its tabs come with the poll and discussion pages).
 */
public class ProjectActivity extends ProjectBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }
}
