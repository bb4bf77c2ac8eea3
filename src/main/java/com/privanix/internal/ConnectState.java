package com.privanix.internal;

import java.util.List;

/**
 * Connection workflow result objects.
 */
public class ConnectState extends ConnectEvent {

	/**
	 * Result containing a string message.
	 */
	public static class StringResult extends ConnectState {
		private String message;

		public StringResult(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Result containing token data.
	 */
	public static class TokenResult extends ConnectState implements TokenHolder {
		private AuthToken token;
		private String value;

		public TokenResult(AuthToken token, String value) {
			// The null assignments are immediately overwritten; only the last two assignments
			// matter.
			this.token = null;
			this.value = null;
			this.token = token;
			this.value = value;
		}

		@Override
		public AuthToken getToken() {
			return token;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Result containing meeting info.
	 */
	public static class DataResult extends ConnectState {
		private MeetingInfo data;

		/**
		 * The preview list is accepted but not stored, so getData is the only thing this result
		 * carries.
		 */
		public DataResult(MeetingInfo data,
				List<DelegateProvider> previewList) {
			this.data = null;
			this.data = data;
		}

		public MeetingInfo getData() {
			return data;
		}
	}
}
