package com.privanix.internal;

/**
 * Public API behavior for a single device session.
 * 
 */
public interface DeviceSessionApi extends ConnectionListener
{
	public boolean isActive();

	public void sendMessage(ConnectionCallback callback);

	public Serializer<UploadResponse> request(ConnectionCallback callback);

	/**
	 * Key used to look up sessions by identifier; may be null.
	 */
	public Integer getSessionId();

	public long getTimestamp();

	public boolean isJoined();

	public SessionMessage getStatus();

	/**
	 * Drops the local join state.
	 */
	public void clearSession();

	/**
	 * The joined project's id (null when none).
	 */
	default Integer getVersion() {
		return getSessionId();
	}

	/**
	 * True while no project is joined.
	 */
	default boolean isStale() {
		return getSessionId() == null;
	}
}
