/*
 * A message named DeviceOAuth2Info that carries OAuth 2 settings as public fields defaulting to
 * null or false; toOAuth2Info copies all eight into an OAuth2Info.
 */
package com.privanix.internal;

public class OAuth2InfoMessage extends InfoMessage {

	public static final String MESSAGE_NAME = "DeviceOAuth2Info";

	/**
	 * Leaves every field at the defaults declared below, to be filled in afterwards.
	 */
	public OAuth2InfoMessage() {}

	/**
	 * Arguments are stored one to one into the fields, and toOAuth2Info passes them on in this
	 * same order.
	 */
	public OAuth2InfoMessage(String authEndpoint, String clientId, String redirectUri, String scope, boolean useAppAuth, boolean useWebView,
                             String grantType, String authenticationType) {
		this.authEndpoint = authEndpoint;
		this.clientId = clientId;
		this.redirectUri = redirectUri;
		this.scope = scope;
		this.useAppAuth = useAppAuth;
		this.useWebView = useWebView;
		this.grantType = grantType;
		this.authenticationType = authenticationType;
	}

	public String authEndpoint = null;
	public String clientId = null;
	public String redirectUri = null;
	public String scope = null;
	public boolean useAppAuth = false;
	public boolean useWebView = false;
	public String grantType = null;
	public String authenticationType = null;

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}

	public OAuth2Info toOAuth2Info() {
		return new OAuth2Info(authEndpoint, clientId, redirectUri, scope, useAppAuth, useWebView, grantType, authenticationType);
	}
}
