package com.privanix.internal;

/**
 * The configuration Model of Connection Settings
 */
public class ConnectionConfig {

    private String host;
    private String basePath;
    private String username;
    private String password;
    private long connectTimeout = 30000;
    private long readTimeout = 20000;
    private long writeTimeout = 20000;
    private long pingInterval = 10 * 1000;
    private long pongTimeout = 20 * 1000;
    private long retryInterval = 10 * 1000;
    private long sendTimeout = 20 * 1000;
    private long receiveTimeout = 20 * 1000;
    private long closeTimeout = 20 * 1000;
    private String token;
    private EndpointResolver resolver;
    private boolean secure;

    public ConnectionConfig(String host, String basePath, String username, String password) {
        this.host = null;
        this.secure = false;
        this.basePath = "";
        this.username = null;
        this.password = null;
        this.token = null;
        this.resolver = null;

        // setHost calls startsWith on its argument, so a null host throws NullPointerException
        // during construction.
        setHost(host);
        setBasePath(basePath);
        setCredentials(username, password);
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public long getCloseTimeout() {
        return this.closeTimeout;
    }

    public long getPongTimeout() {
        return this.pongTimeout;
    }

    public long getRetryInterval() {
        return this.retryInterval;
    }

    public long getPingInterval() {
        return this.pingInterval;
    }

    public long getReceiveTimeout() {
        return this.receiveTimeout;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getSendTimeout() {
        return this.sendTimeout;
    }

    public long getWriteTimeout() {
        return this.writeTimeout;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public String buildWebSocketUrl(String tagKey) {
        String location = this.host;
        if (this.resolver != null) {
            // The resolver is consulted only when it is set and tagKey is neither null nor empty;
            // otherwise the stripped host is used.
            if (tagKey != null && !tagKey.equals("")) {
                location = resolver.resolve(tagKey);
            }
        }

        location += "/api/websocket";

        return (this.secure ? "wss://" : "ws://") + location;
    }

    public String getToken() {
        return this.token;
    }

    public void setResolver(EndpointResolver resolver) {
        this.resolver = resolver;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
        // secure must be decided before the prefixes are stripped below, because afterwards the
        // scheme is no longer visible.
        this.secure = host.startsWith("wss://") || this.host.startsWith("https://");

        // replace removes each prefix wherever it occurs in the string, not only at the start.
        this.host = this.host.replace("http://", "");
        this.host = this.host.replace("https://", "");
        this.host = this.host.replace("ws://", "");
        this.host = this.host.replace("wss://", "");
    }

    public boolean isAllowed(String tag, String value) {
        // With no resolver set, every tag and value pair is allowed.
        if (resolver != null) {
            return resolver.isAllowed(tag, value);
        }
        return true;
    }
}
