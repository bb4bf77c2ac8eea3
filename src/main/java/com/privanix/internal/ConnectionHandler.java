/*
 * Keeps one OkHttp websocket to the service and runs request/reply messaging over it.
 * sendServiceMessage serializes a message, gives each call a counter-based request id, and files
 * it in requestsById with a timeout task. It then either sends the message at once or, when not
 * connected or connected to a different URL, queues it in pendingRequests and may open a new
 * socket. On open, a connection-info request goes out first; its success starts the ping cycle and
 * flushes the queue. handleMessage matches replies to requests by id and posts completions to the
 * host handler, while close, failure or disconnect fail every outstanding request and may lead to
 * a throttled reconnect.
 */
package com.privanix.internal;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHandler extends WebSocketListener {
    private ManagerContext host;
    
    /**
     * Pending idle-disconnect task from startIdleDisconnect; cancelIdleDisconnect removes it.
     */
    private Runnable reconnectTask = null;
    /**
     * Join watchdog armed by connectWithTimeout and removed by cancelJoinTimeout.
     */
    private Runnable joinTimeoutTask = null;
    /**
     * Next ping, scheduled after each pong; disconnect removes it.
     */
    private Runnable pingTask = null;



    /**
     * connect sets JOINING, onJoined sets JOINED and disconnectFromProject sets LEAVING; a close
     * or failure while JOINING drops back to LEFT. reconnectIfNeeded does nothing in LEAVING or
     * LEFT.
     */
    enum ConnectionState {
        JOINING,
        JOINED,
        LEAVING,
        LEFT,
    }

    /**
     * Set true only in the current socket's onOpen, and cleared by close, failure or disconnect;
     * while false, sendServiceMessage queues instead of sending.
     */
    private boolean connected;

    private ConnectionState state;

    /**
     * Epoch milliseconds of the last reconnect attempt; 0 lets the next attempt pass the
     * five-second throttle at once.
     */
    private long lastReconnectTime;

    /**
     * Armed by sendPing and cleared by handlePong; if it fires after 60 seconds, the socket is
     * dropped and a reconnect is tried.
     */
    private Runnable pingTimeoutTask = null;

    /**
     * Requests waiting for a connection; they are flushed after the connection-info reply and
     * cleared by disconnect.
     */
    private ArrayList<PendingRequest> pendingRequests;

    /**
     * Each sendServiceMessage call takes the next value as a decimal string id, giving 0, 1, 2 and
     * so on.
     */
    private int requestCounter = 0;
    /**
     * Requests awaiting a reply, keyed by id; an entry leaves on its reply, its timeout or
     * failAllPending.
     */
    private HashMap<String, PendingRequest> requestsById;

    private WebSocket webSocket = null;
    private OkHttpClient httpClient;
    /**
     * Timeout task per request id, kept so a reply or failAllPending can remove it from the
     * handler.
     */
    private HashMap<String, Runnable> timeoutTasksById;

    ConnectionHandler(ManagerContext host, final String url) {
        this.host = host;


        this.connected = false;
        // Starting in LEFT means reconnectIfNeeded does nothing until connect or onJoined changes
        // the state.
        state = ConnectionState.LEFT;
        lastReconnectTime = 0;
        pendingRequests = new ArrayList<PendingRequest>();

        this.requestCounter = 0;
        this.requestsById = new HashMap<String, PendingRequest>();
        this.timeoutTasksById = new HashMap<>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        
        // Every request from this client gets an Origin header, taken from the config's websocket
        // URL with the /api/websocket part cut out, plus a fixed User-Agent.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String origin = host.getClientConfig().buildWebSocketUrl("").replace("/api/websocket", "");
                
                Request request = chain.request();
                
                Request.Builder builder = request.newBuilder();
                
                builder.header("Origin", origin);
                builder.header("User-Agent", "native");
                
                // Method and body are carried over unchanged, so only the two headers differ from
                // the incoming request.
                builder.method(request.method(), request.body());
                return chain.proceed(builder.build());
            }
        });
        
        httpClient = builder.build();
    }

    /**
     * The pong is sent with ignoreDisconnect, so answering a ping never opens a socket by itself.
     */
    private void handlePing() {
        sendPong();
    }

    /**
     * A pong shows the link is alive: the 60-second watchdog is cancelled and the next ping is
     * scheduled 5 seconds later, so pings repeat every 5 seconds plus the round trip.
     */
    private void handlePong() {
        if (pingTimeoutTask != null)
            this.host.getHandler().removeCallbacks(pingTimeoutTask);

        pingTimeoutTask = null;
        pingTask = new Runnable() {
            @Override
            public void run() {
                sendPing();
            }
        };
        this.host.getHandler().postDelayed(pingTask, 5000);
    }

    /**
     * Drops a request whose timer fired and posts a RequestTimeoutError to its completion; a
     * request already answered or failed is no longer in the map, so nothing is posted.
     */
    private void onRequestTimeout(String requestId) {
        PendingRequest request = requestsById.get(requestId);

        if (null != request) {

            requestsById.remove(requestId);
            Serializer callback = request.completion;
            if (null != callback) {
                this.host.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleReply(new RequestTimeoutError());
                    }
                });
            }
        }

        // The task entry is removed in every case, because the task has just run.
        timeoutTasksById.remove(requestId);
    }

    /**
     * The maps are emptied and the timeout tasks removed before any callback is posted, so a
     * failed request cannot also time out later. Completions run on the handler after this method
     * returns.
     */
    private void failAllPending(final ApiError error) {
        // Copy outstanding requests and clear them from requestsById
        ArrayList<PendingRequest> pending = new ArrayList<PendingRequest>();
        pending.addAll(requestsById.values());
        requestsById.clear();

        for (Runnable task : timeoutTasksById.values()) {
            this.host.getHandler().removeCallbacks(task);
        }
        timeoutTasksById.clear();

        for (final PendingRequest request : pending) {
            try {
                final Serializer callback = request.completion;
                if (null != callback) {
                    this.host.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.handleReply(error);
                        }
                    });
                }
            } catch (Exception e) {
                Log.i("ConnectionHandler", "Failed to handle failure", e);
            }
        }
    }

    /**
     * Unknown service, no route, unknown host, and a ConnectException whose cause mentions
     * ECONNREFUSED become ConnectionFailedError. Any other ConnectException becomes
     * AccessDeniedError. Anything else, or no throwable, keeps the given default. For example, a
     * refused connect after joining gives ConnectionFailedError rather than the lost-connection
     * default.
     */
    private ApiError classifyFailure(Throwable t, ApiError defaultError) {
        if (t == null)
            return defaultError;

        if (t instanceof UnknownServiceException)
            return new ConnectionFailedError();

        if (t instanceof ConnectException) {
            if (t.getCause() != null && t.getCause().getMessage().contains("ECONNREFUSED"))
                return new ConnectionFailedError();
            return new AccessDeniedError();
        }
        else if (t instanceof NoRouteToHostException)
            return new ConnectionFailedError();
        else if (t instanceof UnknownHostException)
            return new ConnectionFailedError();

        return defaultError;
    }

    /**
     * Writes the already-serialized body on the current socket without touching the pending maps.
     */
    private void sendRequest(PendingRequest request) {

        webSocket.send(request.body);
    }

    /**
     * Arms a 60-second watchdog before sending the ping; only handlePong cancels it, otherwise the
     * socket is dropped and a reconnect is tried.
     */
    private void sendPing() {
        pingTimeoutTask = new Runnable() {
            @Override
            public void run() {
                Log.i("ConnectionHandler", "PING TIMEOUT");

                disconnect();
                reconnectIfNeeded();
            }
        };

        this.host.getHandler().postDelayed(pingTimeoutTask, 60000);

        send(new PingMessage(), true);
    }

    private void sendPong() {
        send(new PongMessage(), true);
    }

    private void cancelJoinTimeout() {
        if (joinTimeoutTask != null)
            host.getHandler().removeCallbacks(joinTimeoutTask);

        joinTimeoutTask = null;
    }

    /**
     * Opens a fresh socket to the URL the config builds for the message's access code, which is
     * null when the message carries none. Any earlier socket is closed with code 1000 first.
     */
    private void openWebSocket(SessionMessage message) {
        this.host.postStatus(new ConnectionStatus.Connecting());

        String accessCode = null;
        if (message instanceof AccessCodeProvider)
            accessCode = ((AccessCodeProvider)message).getAccessCode();

        final String url = this.host.getClientConfig().buildWebSocketUrl(accessCode);

        if (webSocket != null) {
            webSocket.close(1000, null);
        }

        // Captured so onMessage, whose parameter shadows the field, can compare against the
        // current socket.
        final ConnectionHandler manager = this;

        OkHttpClient.Builder builder = httpClient.newBuilder();

        // This interceptor is added after the constructor's one, so its header call runs later;
        // the Origin sent is the one cut from this socket's own URL.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String origin = url.replace("/api/websocket", "");

                Request request = chain.request();

                Request.Builder builder = request.newBuilder();

                builder.header("Origin", origin);
                builder.header("User-Agent", "native");

                builder.method(request.method(), request.body());
                return chain.proceed(builder.build());
            }
        });
        
        httpClient = builder.build();
        
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // The listener's open, closing, closed and failure callbacks are posted to the host handler
        // thread, where this handler's state is kept; text messages are posted below.
        webSocket = httpClient.newWebSocket(request, new MainThreadListener(host.getHandler(), new WebSocketListener() {
            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Only the current socket may change state; callbacks from a socket already
                // replaced are ignored.
                if (socket == webSocket) {
                    Log.i("ConnectionHandler", "websocket closed");

                    connected = false;

                    ApiError error;
                    // A close while joining counts as a failed join and moves to LEFT, which stops
                    // reconnectIfNeeded. Otherwise the link was lost: pending requests fail with
                    // ConnectionLostError and a reconnect may follow.
                    if (state == ConnectionState.JOINING) {
                        state = ConnectionState.LEFT;
                        host.postStatus(new ConnectionStatus.JoinFailed());
                        error = new ConnectionFailedError();
                    } else {
                        host.postStatus(new ConnectionStatus.ConnectionLost());
                        error = new ConnectionLostError();
                    }

                    failAllPending(error);
                    reconnectIfNeeded();
                }
            }
            
            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                if (socket == webSocket) {
                    Log.i("ConnectionHandler", "current websocket closing");

                    // disconnect closes the socket, fails pending requests with DisconnectedError,
                    // and then a reconnect is tried if the state is still joining or joined.
                    disconnect();
                    reconnectIfNeeded();
                }
                else {
                    Log.i("ConnectionHandler", "old websocket closing");
                }
            }
            
            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (socket == webSocket) {
                    Log.i("ConnectionHandler", "websocket failed");

                    connected = false;

                    ApiError defaultError;
                    if (state == ConnectionState.JOINING) {
                        state = ConnectionState.LEFT;
                        host.postStatus(new ConnectionStatus.JoinFailed());
                        defaultError = new ConnectionFailedError();
                    } else {
                        host.postStatus(new ConnectionStatus.ConnectionLost());
                        defaultError = new ConnectionLostError();
                    }

                    // The throwable can override the state-based default; for example, an
                    // UnknownHostException gives ConnectionFailedError even after joining.
                    ApiError error = classifyFailure(t, defaultError);

                    // Requests fail with the classified error before disconnect runs, so
                    // disconnect's own DisconnectedError finds the maps already empty.
                    failAllPending(error);

                    disconnect();
                    reconnectIfNeeded();
                }
            }

            @Override
            public void onOpen(WebSocket socket, Response response) {
                // Opens from a socket already replaced are ignored, so a stale socket cannot mark
                // the handler connected.
                if (socket != webSocket) {
                    Log.i("ConnectionHandler", "Received open for non-current socket");
                    return;
                }

                connected = true;

                host.postStatus(new ConnectionStatus.Connected());

                // With connected now true, this request is sent at once with a 30-second timeout.
                // Queued requests wait for its reply, which also starts the ping cycle. On
                // failure, the socket is dropped only if it is still the current one.
                sendServiceMessage(new ConnectionInfoRequest(host), true, ConnectionInfoResponse.class, new Serializer<ConnectionInfoResponse>() {

                    @Override
                    public void handleReply(ApiError error) {
                        Log.i("ConnectionHandler", "SetConnectionInfo failed");
                        if (socket == webSocket)
                            disconnect();
                    }

                    @Override
                    public void handleResult(ConnectionInfoResponse response) {
                        sendPing();
                        // Queued requests keep their original ids and timeout tasks, so their
                        // replies still match requestsById.
                        for (PendingRequest request : pendingRequests) {
                            sendRequest(request);
                        }

                        pendingRequests.clear();
                        Log.i("ConnectionHandler", "Connection info success, with " +
                                "tenancyId: " + response.tenancyId);
                    }
                }, 30000);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (webSocket != manager.webSocket) {
                    Log.i("ConnectionHandler", "Received message from non-current websocket");
                    return;
                }
                // Text arrives on the socket thread, unlike the other callbacks; parsing is posted
                // so handleMessage works with the maps on the handler thread.
                final String message = text;
                host.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(message);
                    }
                });
            }

        }));
    }

    /**
     * If, after the timeout, the state is LEFT but a socket still exists, the watchdog disconnects
     * it. Any earlier watchdog is cancelled first, so at most one is pending.
     */
    private void connectWithTimeout(SessionMessage message, long timeout) {
        openWebSocket(message);
        cancelJoinTimeout();

        joinTimeoutTask = new Runnable() {
            @Override
            public void run() {
                if (state == ConnectionState.LEFT && webSocket != null) {
                    disconnect();
                }
            }
        };

        this.host.getHandler().postDelayed(joinTimeoutTask, timeout);
    }

    /**
     * State becomes LEAVING first, so later closes or failures do not reconnect. The leave message
     * uses the meeting manager's timestamp as its timeout. With no socket, success is reported at
     * once on the caller's thread with an empty UploadResponse.
     */
    public void disconnectFromProject(SessionMessage message, final Serializer<UploadResponse> completion) {
        Log.i("ConnectionHandler", "Disconnecting from project...");
        state = ConnectionState.LEAVING;
        if (webSocket != null) {
            sendServiceMessage(message, true, UploadResponse.class, completion, this.host.getMeetingManager().getTimestamp());
        }
        else {
            completion.handleResult(new UploadResponse());
        }
    }

    void disconnectSilently() {
        disconnect();
    }

    /**
     * Frames without status are server broadcasts: ping and pong drive the keep-alive, and any
     * other named message is deserialized through MessageRegistry and passed to the host. Frames
     * with status are replies: the timer and map entry for requestId are removed, then the
     * completion gets a typed result, null, a server failure or InvalidResponseError. Unparseable
     * text, or a reply missing requestId, is only logged.
     */
    void handleMessage(String body) {
        try {
            JSONObject json = new JSONObject(body);

            if (!json.has("status")) {
                String name = null;

                // isNull is true for an absent field as well as a JSON null, so either leaves name
                // null.
                if (!json.isNull("message"))
                    name = json.getString("message");

                if (null == name) {
                    Log.i("ConnectionHandler", "Message with unspecified message type broadcast from server: " + json.toString());
                } else if ("ping".equals(name)) {
                    handlePing();
                } else if ("pong".equals(name)) {
                    handlePong();
                } else {
                    try {
                        Class messageType = MessageRegistry.serviceClasses.get(name);
                        JSONObject data = json.optJSONObject("data");

                        SessionMessage message = (SessionMessage) MessageRegistry.deserialize(messageType, data);

                        // Broadcast payloads sit under data; a message with no data object is
                        // logged and not dispatched.
                        if (null != data) {
                            this.host.dispatchOrQueue(message, false);
                        } else {
                            Log.i("ConnectionHandler", "Unhandled message with name: " + name);
                        }
                    } catch (ServiceException ex) {
                        Log.i("ConnectionHandler", "Failed to deserialize broadcast message with message name: " + name);
                    }
                }
            } else {

                String status = json.getString("status");
                String requestId = json.getString("requestId");

                // The timer is cancelled before anything else, so a late timeout cannot fail a
                // request that has now been answered.
                Runnable timeoutTask = timeoutTasksById.get(requestId);
                if (timeoutTask != null) {
                    this.host.getHandler().removeCallbacks(timeoutTask);
                    timeoutTasksById.remove(requestId);
                }

                PendingRequest request = requestsById.get(requestId);

                // Clear request out of pending
                requestsById.remove(requestId);

                // A reply whose request already timed out or was failed ends up here and is
                // dropped.
                if (null == request) {
                    Log.i("ConnectionHandler", "Received response to unknown request with " +
                            "id: " + requestId);
                    return;
                }

                if ("success".equals(status)) {

                    final Class responseClass = request.responseClass;
                    if (null != responseClass) {
                        String name = null;
                        if (!json.isNull("message"))
                            name = json.getString("message");

                        // A reply naming a different registered type than expected fails with
                        // InvalidResponseError; a reply with no message name is parsed as the
                        // expected class.
                        if (null != name && responseClass != MessageRegistry.serviceClasses.get(name)) {
                            Log.i("ConnectionHandler", "Expected a response message of type " +
                                    responseClass.getSimpleName() + " but received a " +
                                    "message with name " + name);
                            request.completion.handleReply(new InvalidResponseError());

                            return;
                        }

                        final Serializer completion = request.completion;
                        try {
                            JSONObject data = json.getJSONObject("data");
                            final Object deserialized = MessageRegistry.deserialize(responseClass, data);
                            this.host.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast happens inside the posted task, so the completion
                                    // receives the class the request was registered with.
                                    completion.handleResult(responseClass.cast(deserialized));
                                }
                            });
                        } catch (ServiceException ex) {
                            this.host.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    completion.handleReply(new InvalidResponseError());
                                }
                            });
                        } catch (Exception ex) {
                            Log.e("ConnectionHandler", "Serializer failed to handle service " +
                                    "message for message name: " + name, ex);
                            this.host.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    completion.handleReply(new InvalidResponseError());
                                }
                            });
                        }

                    } else {
                        // Requests without a response class get a null result on success.
                        final Serializer completion = request.completion;
                        if (null != completion) {
                            this.host.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    completion.handleResult(null);
                                }
                            });
                        }
                    }
                } else {
                    final Serializer completion = request.completion;

                    // Server failures carry exceptionName and exceptionData, which MessageRegistry
                    // turns into an ApiError. Any status other than success or failure becomes
                    // InvalidResponseError.
                    if ("failure".equals(status)) {
                        String name = json.getString("exceptionName");
                        JSONObject data = json.getJSONObject("exceptionData");

                        final ApiError error = MessageRegistry.createFailure(name, data);

                        if (null != completion) {
                            this.host.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    completion.handleReply(error);
                                }
                            });
                        }
                    } else if (null != completion) {
                        this.host.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                completion.handleReply(new InvalidResponseError());
                            }
                        });
                    }
                }
            }
        } catch (JSONException ex) {

            Log.i("ConnectionHandler", "Unexcepted non-json message: " + body);
        }
    }

    /**
     * Reconnects only while joining or joined, spacing attempts at least five seconds apart. For
     * example, with the last attempt at 10,000 ms, a call at 12,000 ms sees 2,000 < 5,000 and
     * rechecks at 17,000 ms, where 7,000 passes. A reconnect needs a session status from the
     * meeting manager and no current socket. Without a status, the session is cleared if a socket
     * exists, and Disconnected is posted.
     */
    public void reconnectIfNeeded() {
        ConnectionState localState = state;
        if (localState == ConnectionState.LEAVING || localState == ConnectionState.LEFT)
            return;

        long reconnectTime = new Date().getTime();
        if ((reconnectTime - lastReconnectTime) < 5000) {

            final ConnectionHandler manager = this;
            host.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.reconnectIfNeeded();
                }
            }, 5000);
            return;
        }

        lastReconnectTime = reconnectTime;

        SessionMessage message = host.getMeetingManager().getStatus();

        if (message != null) {
            if (webSocket == null) {
                reconnect(message, new ConnectionCallback() {
                    @Override
                    public void onResult(ConnectionResult result) {
                        if (result instanceof ReconnectSuccess) {
                            Log.i("ConnectionHandler",
                                    "Reconnect action completed successfully");
                            // Resetting the throttle time lets the next failure reconnect without
                            // waiting.
                            lastReconnectTime = 0;

                            if (connected)
                                host.postStatus(new ConnectionStatus.Connected());
                            else
                                host.postStatus(new ConnectionStatus.Disconnected());
                        } else {
                            Log.i("ConnectionHandler", "Reconnect action failed");
                        }
                    }
                });
            }
        } else {
            if (webSocket != null)
                host.getMeetingManager().clearSession();

            Log.i("Service Connection", "Disconnected");
            host.postStatus(new ConnectionStatus.Disconnected());
        }
    }

    public boolean isJoined() {
        return (state == ConnectionState.JOINED);
    }

    /**
     * disconnect clears connected, so the session message, sent with ignoreDisconnect, waits in
     * pendingRequests. This method then opens the socket itself, and the queued message goes out
     * after the connection-info reply.
     */
    public void reconnect(SessionMessage message, ConnectionCallback callback) {
        disconnect();
        Log.i("Service Connection", "Reconnecting");
        host.postStatus(new ConnectionStatus.Reconnecting());

        host.resetQueue();
        sendServiceMessage(message, true, UploadResponse.class,
                host.getMeetingManager().request(callback),
                host.getMeetingManager().getTimestamp());

        openWebSocket(message);
    }

    /**
     * Calling again restarts the 60-second timer, because cancelIdleDisconnect runs first; no
     * timer is set unless joined.
     */
    public void startIdleDisconnect() {
        cancelIdleDisconnect();

        if (state == ConnectionState.JOINED) {
            reconnectTask = new Runnable() {
                @Override
                public void run() {
                    disconnectSilently();
                }
            };
            host.getHandler().postDelayed(reconnectTask, 60000);
        }
    }

    /** Helper for {@link #sendServiceMessage(SessionMessage, boolean, Class, Serializer, long)} when no response is needed */
    public void send(final SessionMessage message, boolean ignoreDisconnect) {
        sendServiceMessage(message, ignoreDisconnect, null, null, 0);
    }

    /**
     * Requests with a completion are serialized with their id and timeout so a reply can be
     * matched; others are serialized plain. The request is sent at once only if connected and the
     * socket's URL equals the one built for this message's access code; otherwise it is queued
     * and, unless ignoreDisconnect, a socket is opened. A serialization error goes to the
     * completion as InvalidResponseError, or is only logged, and nothing is tracked.
     */
    public <T> void sendServiceMessage(final SessionMessage message, boolean ignoreDisconnect, Class<T> responseClass, Serializer<T> completion, long timeout) {
        PendingRequest request;

        // The id is taken before serializing, so a failed serialization still uses up a number.
        final String requestId = "" + (requestCounter++);

        if (null != completion) {
            String body = null;
            try {
                body = MessageRegistry.serializeRequest(message, requestId, timeout);
            } catch (JSONException e) {
                Log.e("ConnectionHandler", "Failed to serialize service_message", e);
                completion.handleReply(new InvalidResponseError());
                return;
            }

            request = new PendingRequest(
                    body,
                    responseClass,
                    completion,
                    requestId, timeout);
        } else {
            String body = null;
            try {
                body = MessageRegistry.serialize(message);
            } catch (JSONException e) {
                Log.e("ConnectionHandler", "Failed to serialize service_message", e);
                return;
            }

            request = new PendingRequest(
                    body,
                    null,
                    null,
                    null, timeout);
        }

        String accessCode = null;
        if (message instanceof AccessCodeProvider)
            accessCode = ((AccessCodeProvider)message).getAccessCode();

        // OkHttp reports a ws or wss URL as http or https, so replaceFirst turns it back before
        // the comparison. The short-circuit skips reading webSocket when not connected; while
        // connected it is set, because only disconnect nulls it and disconnect also clears
        // connected.
        if (!connected || !webSocket.request().url().toString().replaceFirst("^http", "ws").equals(this.host.getClientConfig().buildWebSocketUrl(accessCode))) {
            if (connected) {
                // Dropping a socket to another URL fails everything it had outstanding; this
                // request is filed only afterwards, so it survives.
                pendingRequests.clear();
                disconnect();
            }

            requestsById.put(requestId, request);

            Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    onRequestTimeout(requestId);
                }
            };
            // The timeout counts from now even while the request is queued, so time spent
            // connecting uses it up.
            this.host.getHandler().postDelayed(timeoutTask, timeout);
            timeoutTasksById.put(requestId, timeoutTask);

            pendingRequests.add(request);

            if(!ignoreDisconnect)
                connectWithTimeout(message, timeout);

        } else {
            requestsById.put(requestId, request);

            Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    onRequestTimeout(requestId);
                }
            };
            // send passes timeout 0, so this task runs as soon as the handler gets to it and
            // removes the entry; with no completion, nothing is reported.
            this.host.getHandler().postDelayed(timeoutTask, timeout);
            timeoutTasksById.put(requestId, timeoutTask);

            sendRequest(request);
        }
    }

    /**
     * While joined, this also runs reconnectIfNeeded, so a socket dropped by the idle timer is
     * restored.
     */
    public void cancelIdleDisconnect() {
        if (reconnectTask != null) {
            this.host.getHandler().removeCallbacks(reconnectTask);
            reconnectTask = null;
        }

        if (state == ConnectionState.JOINED)
            reconnectIfNeeded();

    }


    /**
     * The join message is sent without ignoreDisconnect, so sendServiceMessage queues it and opens
     * a socket with a join watchdog of the same timeout.
     */
    public void connect(final SessionMessage message, final Serializer callback) {
        Log.i("ConnectionHandler", "Connecting to project...");
        state = ConnectionState.JOINING;

        disconnect();

        host.resetQueue();
        sendServiceMessage(message, false, UploadResponse.class, callback, host.getMeetingManager().getTimestamp());
    }

    public void onJoined() {
        state = ConnectionState.JOINED;
        cancelJoinTimeout();
    }

    /**
     * Closes the current socket with code 1001 and forgets it, so its later callbacks are ignored.
     * Then it stops both ping timers, empties the queue, fails every awaiting request with
     * DisconnectedError and posts Disconnected, even when there was no socket.
     */
    public void disconnect() {
        if (webSocket != null) {
            webSocket.close(1001, null);
            webSocket = null;
        }

        connected = false;

        if (pingTimeoutTask != null) {
            this.host.getHandler().removeCallbacks(pingTimeoutTask);
            pingTimeoutTask = null;
        }

        if (pingTask != null) {
            this.host.getHandler().removeCallbacks(pingTask);
            pingTask = null;
        }

        pendingRequests.clear();
        failAllPending(new DisconnectedError());

        this.host.postStatus(new ConnectionStatus.Disconnected());
    }

    /**
     * Posts the socket's open, closing, closed and failure callbacks to the given handler, so they
     * run on the thread that owns this handler's state; text messages pass straight through.
     */
    private static class MainThreadListener extends WebSocketListener {
        private final android.os.Handler handler;
        private final WebSocketListener target;

        MainThreadListener(android.os.Handler handler, WebSocketListener target) {
            this.handler = handler;
            this.target = target;
        }

        @Override
        public void onOpen(final WebSocket socket, final Response response) {
            handler.post(() -> target.onOpen(socket, response));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            // Not posted here, because the target posts the parsing step itself.
            target.onMessage(socket, text);
        }

        @Override
        public void onClosing(final WebSocket socket, final int code, final String reason) {
            handler.post(() -> target.onClosing(socket, code, reason));
        }

        @Override
        public void onClosed(final WebSocket socket, final int code, final String reason) {
            handler.post(() -> target.onClosed(socket, code, reason));
        }

        @Override
        public void onFailure(final WebSocket socket, final Throwable t, final Response response) {
            handler.post(() -> target.onFailure(socket, t, response));
        }
    }
}
