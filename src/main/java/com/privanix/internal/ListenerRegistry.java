/*
 * Keeps one ResponseHandler per tag object in a HashMap, beside an ordered set of
 * ConnectionListener specs that subclasses add through addSpecs. Registering and unregistering a
 * handler return result objects carrying the handler count, and each tells the host to update its
 * session state. Tags are matched by equals and hashCode.
 */
package com.privanix.internal;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class ListenerRegistry
{
    protected ManagerContext host = null;

    protected Map<Object, ResponseHandler> listenersByTag = null;
    protected Set<ConnectionListener> specs = null;

    protected ListenerRegistry(ManagerContext p_host)
    {
        host = p_host;
        listenersByTag = new HashMap<Object, ResponseHandler>();
        specs = new LinkedHashSet<ConnectionListener>();
    }

    /** Adds the given listener specs to this registry. */
    protected void addSpecs(ConnectionListener... listenerSpecs)
    {
        // The LinkedHashSet keeps insertion order and ignores specs already present.
        specs.addAll(Arrays.asList(listenerSpecs));
    }

    public Set<ConnectionListener> getSpecs()
    {
        return specs;
    }

    public Collection<ResponseHandler> getListeners()
    {
        return listenersByTag.values();
    }

    /**
     * @param tagObject The key under which the handler is registered; only one handler
     *                  may be registered per tag object.
     */
    public Status registerListener(Object tagObject, ResponseHandler handler) {
        Status status;
        // A repeated tag keeps the first handler; the new handler is not stored, and a
        // DuplicateHandlerError is returned instead.
        if (!listenersByTag.containsKey(tagObject))
        {
            listenersByTag.put(tagObject, handler);

            // The status holds the count after the put, so the first registration gives 1, along
            // with whether the meeting manager is joined.
            status = new Status.FlaggedStatus(listenersByTag.size(),
                    host.getMeetingManager().isJoined());
            this.host.updateSessionState();
        }
        else
        {
            Log.d("Reactor", "Failed to add another ReactorListenerInterface - there is already an event handler registered for the given tag object");
            status = new Status.DuplicateHandlerError(listenersByTag.size(),
                    Status.DuplicateHandlerError.errorMessage);
        }
        return status;
    }

    public ListenerResult unregisterListener(Object tagObject)
    {
        ListenerResult result = null;
        if (listenersByTag.containsKey(tagObject))
        {
            listenersByTag.remove(tagObject);
            result = new ListenerResult.SuccessResult(listenersByTag.size());
        }
        else
        {
            Log.d("Lumi", "Failed to remove LumiSystemListener - " +
                    "could not find a registered listener for given Context");
            result = new ListenerResult.FailureResult(listenersByTag.size(),
                    ListenerResult.FailureResult.NO_HANDLER_MESSAGE);
        }

        // Runs even when the tag was not found, while registerListener updates only after a
        // successful add.
        this.host.updateSessionState();
        return result;
    }
}
