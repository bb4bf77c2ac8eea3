/*
 * Tracks the device's sessions and turns incoming session messages into published events.
 * onMessage routes session lists, clears, status changes and download details to handlers that
 * update the shared maps and currentSession. onRequest passes session events to onSyncState: a
 * local replay republishes cached state, and any other event re-sends join requests for pending
 * ids. onClose empties all state. resolveUrl uses the last download details to build resource
 * URLs.
 */
package com.privanix.internal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Internal manager for device session list.
 * 
 * <p>
 * This manager keeps the list of available sessions and publishes it as an event.
 * 
 */
public class DeviceSessionManager extends BaseManager
{
	/**
	 * Runs once when the class loads, binding each wire name to the message class that onMessage
	 * later checks with instanceof.
	 */
	static
	{
		MessageRegistry.register("DeviceSession", DeviceSessionMessage.class);
		MessageRegistry.register("DeviceSessionList", DeviceSessionList.class);
		MessageRegistry.register("DeviceSessionCleared", DeviceSessionCleared.class);
		MessageRegistry.register("DeviceSessionStatusVer2", DeviceSessionStatus.class);
		MessageRegistry.register("DeviceSessionResourceDownloadDetails", DeviceSessionResourceDownloadDetails.class);
	}

	/**
	 * Rebuilt from scratch by each session list, keyed by getIdentifier().
	 */
	Map<Integer, DeviceSession> sessionsById = new HashMap<Integer, DeviceSession>();
	/**
	 * Ids marked joined. They are replayed locally or re-joined on each sync.
	 */
	Set<Integer> pendingSessionIds = new HashSet<Integer>();
	Map<Integer, String> resourceNames = new HashMap<Integer, String>();
	DeviceSession currentSession = null;
	/**
	 * Stays null until a download-details message arrives. Until then resolveUrl returns null for
	 * relative references.
	 */
	DeviceSessionResourceDownloadDetails downloadDetails = null;

	public DeviceSessionManager(ManagerContext ctx)
	{
		super(ctx);
	}

	/**
	 * If the status id is not in sessionsById, the current session becomes null and that null is
	 * still published.
	 */
	private void onSessionStatus(DeviceSessionStatus statusMessage)
	{
		setCurrentSession(sessionsById.get(statusMessage.sessionId));
		removeItem(statusMessage.pollState, true);
		removeItem(statusMessage.pollAnswerStatus, true);
	}

	private void setCurrentSession(DeviceSession value)
	{
		currentSession = value;
		publish(new DeviceDataSource.Impl(value));
	}

	/**
	 * Drops the current session and fetches a LogoutEvent. SessionChangedEvent is published only
	 * for a non-null session.
	 */
	private void updateSession(DeviceSession session)
	{
		currentSession = null;
		fetchAll(new LogoutEvent());
		if (session != null)
		{
			publish(new DeviceEvent.SessionChangedEvent(session));
		}
	}

	/**
	 * The replace must come first so the containsKey check tests the new list. Example: current id
	 * 7 and new list {3, 5} give updateSession, which clears currentSession before the list event
	 * is published.
	 */
	private void onSessionList(List<DeviceSession> sessions)
	{
		replaceSessions(sessions);
		if (this.currentSession != null && !sessionsById.containsKey(currentSession.getIdentifier()))
		{
			updateSession(currentSession);
		}
		publish(new SessionListEvent(new ArrayList<DeviceSession>(sessionsById.values())));
	}

	private void setDownloadDetails(DeviceSessionResourceDownloadDetails details)
	{
		this.downloadDetails = details;
	}

	/**
	 * A null id resets with no change event. A joined status sets the current session. Otherwise
	 * the id is looked up, and the reset publishes a change only if the id is known.
	 */
	private void onSessionStatusChanged(DeviceSessionStatus statusMessage)
	{
		Integer sessionId = statusMessage.sessionId;
		DeviceSession session = null;
		if (sessionId != null)
		{
			if (statusMessage.joined)
			{
				onSessionStatus(statusMessage);
				return;
			}
			session = sessionsById.get(sessionId);
		}
		updateSession(session);
	}

	private void markJoined(Integer id)
	{
		pendingSessionIds.add(id);
		publish(new NumberedBase.Numbered(id));
	}

	/**
	 * If two sessions share an identifier, the later one in the list wins.
	 */
	private void replaceSessions(List<DeviceSession> sessions)
	{
		sessionsById.clear();
		for (DeviceSession el : sessions)
		{
			sessionsById.put(el.getIdentifier(), el);
		}
	}

	private String getName(Integer id)
	{
		return resourceNames.get(id);
	}

	private void onSyncState(final SessionEvent event)
	{
		if (event.isLocalReplay())
		{
			// Republishes a copy of the cached sessions, so onSessionList rebuilds the map from
			// its own values without losing entries.
			if (sessionsById.values() != null)
				onSessionList(new ArrayList<DeviceSession>(sessionsById.values()));

			if (currentSession != null)
				setCurrentSession(currentSession);

			for (Integer id : pendingSessionIds)
			{
				markJoined(id);
				fetchAll(new SessionTopicsEvent(id));
			}
		}
		else
		{
			// re-send a join request for every pending session
			for (final Integer id : pendingSessionIds)
			{
				// Each request carries the device id, the session id and its stored name, with the
				// cache's timeout.
				sendRequest(new JoinSessionRequest(getConfiguration().getDeviceId(), id, getName(id)), true, UploadResponse.class, new ResponseCallback<UploadResponse>()
				{
					@Override
					public void onError(ApiError accessResponse)
					{
						// A failed re-join drops the id, so later syncs stop retrying it.
						removePending(id);
					}

					@Override
					public void onSuccess(UploadResponse result)
					{
						// On success the id is republished as joined and the response's success
						// messages are removed.
						markJoined(id);
						removeItems(result.successMessages);
					}
				}, getCache().getTimeout());
			}
		}
	}

	private void removePending(Integer id)
	{
		pendingSessionIds.remove(id);
	}

	@Override
	public void onRequest(ManagerEvent managerEvent)
	{
		if (managerEvent instanceof SessionEvent)
		{
			onSyncState((SessionEvent) managerEvent);
		}
	}

	@Override
	public void onClose()
	{
		// Resets every field to its constructed state, so a later session list starts empty.
		sessionsById.clear();
		pendingSessionIds.clear();
		resourceNames.clear();
		currentSession = null;
		downloadDetails = null;
	}

	@Override
	public void onMessage(SessionMessage msg)
	{
		if (msg instanceof DeviceSessionList)
		{
			DeviceSessionList sessionList = (DeviceSessionList) msg;
			onSessionList(sessionList.getSessionList());
		}
		else if (msg instanceof DeviceSessionCleared)
		{
			DeviceSessionCleared clearSession = (DeviceSessionCleared) msg;
			Integer id = clearSession.sessionId;
			// Only fetches an invalidation event. The local maps and currentSession are left
			// unchanged.
			fetchAll(new SessionInvalidatedEvent(id));
		}
		else if (msg instanceof DeviceSessionStatus)
		{
			DeviceSessionStatus ssvm = (DeviceSessionStatus) msg;
			onSessionStatusChanged(ssvm);
		}
		else if (msg instanceof DeviceSessionResourceDownloadDetails)
		{
			setDownloadDetails((DeviceSessionResourceDownloadDetails) msg);
		}
	}

	/**
	 * Returns null for null or empty input. Example: reference "a.png", baseURL "B/" and parameter
	 * k="x y" give "B/a.png?k=x+y". Parameters are joined with "&" in the map's key iteration
	 * order, and a map with no parameters leaves a trailing "?".
	 */
	public String resolveUrl(String reference)
	{
		if (reference == null || reference.isEmpty())
		{
			return null;
		}
		// Any reference starting with "http", https included, is treated as already absolute.
		if (reference.startsWith("http"))
		{
			return reference;
		}
		else if (downloadDetails == null)
		{
			return null;
		}
		try
		{
			StringBuilder sb = new StringBuilder();
			for (String key : downloadDetails.queryParameters.keySet())
			{
				if (sb.length() > 0)
					sb.append("&");
				sb.append(key).append("=").append(java.net.URLEncoder.encode(downloadDetails.queryParameters.get(key), "UTF-8"));
			}
			return downloadDetails.baseURL + reference + "?" + sb.toString();
		}
		catch (UnsupportedEncodingException ex)
		{
			// Java platforms must support UTF-8, so this branch is not reached in practice.
			return null;
		}
	}
}
