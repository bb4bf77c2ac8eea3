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
	public static class TokenResult extends ConnectState implements PayloadHolder {
		private ApiError token;
		private String value;

		public TokenResult(ApiError token, String value) {
			// The null assignments are immediately overwritten; only the last two assignments
			// matter.
			this.token = null;
			this.value = null;
			this.token = token;
			this.value = value;
		}

		@Override
		public ApiError getError() {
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

	/**
	 * A join has started (the UI's names for StringResult).
	 */
	public static class Connecting extends StringResult {
		public Connecting(String accessCode) {
			super(accessCode);
		}

		public String getMeetingId() {
			return getMessage();
		}
	}

	public static class Pending extends Connecting {
		public Pending(String accessCode) {
			super(accessCode);
		}

		public String getAccessCode() {
			return getMessage();
		}
	}

	/**
	 * The join succeeded (the UI's name for DataResult).
	 */
	public static class Connected extends DataResult {
		public Connected(MeetingInfo meeting, List<DelegateProvider> previewList) {
			super(meeting, previewList);
		}

		public MeetingInfo getMeeting() {
			return getData();
		}
	}

	/**
	 * The join failed (the UI's name for TokenResult).
	 */
	public static class Failed extends TokenResult {
		public Failed(ApiError error, String accessCode) {
			super(error, accessCode);
		}

		public String getAccessCode() {
			return getValue();
		}

		public String getMeetingId() {
			return getValue();
		}
	}
}
