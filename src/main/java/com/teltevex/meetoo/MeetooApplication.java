/*
 * Prepares shared state at process start: onCreate passes a client from ClientFactory to
 * MeetingClient.initialize and creates the static uiSettings toggle, which starts as false and is
 * read by other screens.
 */
package com.teltevex.meetoo;

import android.app.Application;

import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingInfo;
import com.drabevan.reactor.appuilib.utilities.Toggle;

public class MeetooApplication extends Application {

    public static MeetingInfo connectionInfo;

    public static Toggle uiSettings;

    @Override
    public void onCreate() {
        super.onCreate();

        MeetingClient.initialize(ClientFactory.createClient(getApplicationContext()), getApplicationContext());

        uiSettings = new Toggle(false);
    }

}
