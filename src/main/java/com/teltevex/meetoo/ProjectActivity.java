package com.teltevex.meetoo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The screen of a joined meeting: the poll tab (id 0) and the Q&A tab (id 1).
 */
public class ProjectActivity extends ProjectBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }

    @Override
    protected void onPrepareLayout() {
        layoutController.appendTab(0, R.drawable.ic_check, getString(R.string.tab_polls), createPollPage());
        layoutController.appendTab(1, R.drawable.ic_send, getString(R.string.tab_discussion), createDiscussionPage());
    }

    /** The poll tab's page. */
    protected Fragment createPollPage() {
        return TabPlaceholderFragment.newInstance(R.string.string_empty_message);
    }

    /** The Q&A tab's page. */
    protected Fragment createDiscussionPage() {
        return TabPlaceholderFragment.newInstance(R.string.discussion_empty_message);
    }
}
