/*
 * Lets callers reach the host Activity and Session, show a message and register a listener.
 */
package com.privanix.internal;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();

    void showMessage(TextMessage pushIdTextMessage, String exceptionName);

    Session getSession();

    void setListener(HostListener listener);
}
