package com.teltevex.meetoo;

import android.content.Context;

import com.privanix.internal.ConnectionConfig;

/**
 * The client's connection settings: the server URL from the string resource server_url, which
 * the system property meetoo.server overrides, and the app's developer key and signing key.
 */
public class ClientFactory {

    private static final String DEVELOPER_KEY = "meetoo-android";

    /** Base64 of the key the client signs its connection info with. */
    private static final String SIGNING_KEY = "bWVldG9vLWFuZHJvaWQtY2xpZW50";

    public static ConnectionConfig createClient(Context context) {
        // When the system property meetoo.server is set, its value is the URL; the server_url
        // resource is only the default, though it is read either way.
        String serverUrl = System.getProperty("meetoo.server", context.getString(R.string.server_url));
        return new ConnectionConfig(serverUrl, "", DEVELOPER_KEY, SIGNING_KEY);
    }
}
