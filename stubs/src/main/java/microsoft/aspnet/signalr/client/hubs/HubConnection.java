// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.hubs): HubConnection, a connection to
// a SignalR hub server, here the hub of the backend replacement (stubs/.../backend/ChatHub).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * start() asks the server where its hub listens (GET {url}/negotiate?{query}, answered
 * {"Url": websocket address}) on a thread of its own, then opens the transport to that address
 * with the query string. On the wire every message is JSON: an invocation
 * {"H": hub, "M": method, "A": [args], "I": id}, its answer {"I": id} or {"I": id, "E": error},
 * and a hub event {"H": hub, "M": event, "A": [args]}.
 * <p>
 * A connection that drops is opened again once (reconnecting, then reconnected); when that fails,
 * closed runs. A start that cannot connect goes to the error callback, then closes the connection
 * after a short wait (closed runs). stop() on a started connection closes it and runs closed, as the
 * real client's stop does (on the caller's thread here). The other callbacks run on the transport's thread.
 */
public class HubConnection {

    private static final long FAILED_START_WAIT_MS = 2000;

    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private ErrorCallback onError;
    private Runnable onConnected;
    private Runnable onReconnecting;
    private Runnable onReconnected;
    private Runnable onClosed;
    private MessageReceivedHandler onReceived;
    private volatile ClientTransport transport;
    private volatile boolean open;
    private volatile boolean stopped;
    private int invocationId;

    /** useDefaultUrl appends the default path "/signalr" to url. */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.url = useDefaultUrl ? base + "/signalr" : base;
        this.queryString = queryString;
        this.logger = logger;
    }

    public HubProxy createHubProxy(String hubName) {
        // A proxy can be made here at any time, while the SignalR client throws once the
        // connection has left the disconnected state.
        return proxies.computeIfAbsent(hubName.toLowerCase(Locale.ROOT), name -> new HubProxy(this, hubName));
    }

    public Logger getLogger() {
        return logger;
    }

    public void error(ErrorCallback callback) {
        onError = callback;
    }

    public void connected(Runnable callback) {
        onConnected = callback;
    }

    public void reconnecting(Runnable callback) {
        onReconnecting = callback;
    }

    public void reconnected(Runnable callback) {
        onReconnected = callback;
    }

    public void closed(Runnable callback) {
        onClosed = callback;
    }

    public void received(MessageReceivedHandler handler) {
        onReceived = handler;
    }

    /** Connects through the transport, dropping the one used before; the future is done once connected. */
    public SignalRFuture<Void> start(ClientTransport clientTransport) {
        SignalRFuture<Void> future = new SignalRFuture<>();
        ClientTransport previous = transport;
        transport = clientTransport;
        stopped = false;
        open = false;
        if (previous != null && previous != clientTransport) {
            previous.abort();
        }
        Thread thread = new Thread(() -> {
            try {
                open(clientTransport, negotiate(), false, future);
            } catch (Exception e) {
                fail(e);
                closeAfterFailedStart(clientTransport);
            }
        }, "SignalR start");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    public void stop() {
        boolean started = transport != null && !stopped;
        stopped = true;
        open = false;
        ClientTransport current = transport;
        if (current != null) {
            current.abort();
        }
        if (started) {
            run(onClosed);
        }
    }

    /** Sends one message; WebsocketNotConnectedException when the connection is not open. */
    void send(String text) {
        ClientTransport current = transport;
        if (!open || current == null) {
            throw new WebsocketNotConnectedException();
        }
        current.send(text);
    }

    synchronized int nextInvocationId() {
        return invocationId++;
    }

    private String negotiate() throws IOException {
        // Only the answer's Url is read, and it is used as the whole socket address; the SignalR
        // client takes the connection token and id from this answer and sends the token on later
        // requests.
        HttpURLConnection http = (HttpURLConnection) new URL(url + "/negotiate?" + queryString).openConnection();
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("Url").getAsString();
        } finally {
            http.disconnect();
        }
    }

    private void open(ClientTransport clientTransport, String socketUrl, boolean again, SignalRFuture<Void> future) {
        clientTransport.start(socketUrl + "?" + queryString, new ClientTransport.Listener() {
            @Override
            public void onOpen() {
                open = true;
                logger.log(again ? "Reconnected" : "Connected", LogLevel.Information);
                run(again ? onReconnected : onConnected);
                if (future != null) {
                    future.setResult(null);
                }
            }

            @Override
            public void onMessage(String text) {
                receive(text);
            }

            @Override
            public void onClose(boolean opened, String reason) {
                logger.log("Connection closed: " + reason, LogLevel.Information);
                if (stopped || clientTransport != transport) {
                    return;
                }
                open = false;
                if (opened) {
                    run(onReconnecting);
                    open(clientTransport, socketUrl, true, null);
                } else if (again) {
                    run(onClosed);
                } else {
                    closeAfterFailedStart(clientTransport);
                }
            }

            @Override
            public void onError(Exception error) {
                fail(error);
            }
        });
    }

    private void receive(String text) {
        JsonElement json = JsonParser.parseString(text);
        if (onReceived != null) {
            onReceived.onMessageReceived(json);
        }
        JsonObject message = json.getAsJsonObject();
        if (message.has("I")) {
            if (message.has("E")) {
                logger.log("Invocation " + message.get("I") + " failed: " + message.get("E").getAsString(), LogLevel.Critical);
            }
            return;
        }
        // Hub events are read as top-level messages; in the SignalR protocol they arrive inside
        // the M array of an envelope, which the SignalR client unwraps before dispatching them.
        HubProxy proxy = proxies.get(message.get("H").getAsString().toLowerCase(Locale.ROOT));
        if (proxy != null) {
            JsonArray args = message.getAsJsonArray("A");
            JsonElement[] values = new JsonElement[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.get(i);
            }
            proxy.onEvent(message.get("M").getAsString(), values);
        }
    }

    private void fail(Throwable error) {
        logger.log(error.toString(), LogLevel.Critical);
        if (onError != null) {
            onError.onError(error);
        }
    }

    /** Waits a little, so that a hub that is down is not retried in a tight loop, then runs closed. */
    private void closeAfterFailedStart(ClientTransport clientTransport) {
        try {
            Thread.sleep(FAILED_START_WAIT_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (!stopped && clientTransport == transport) {
            run(onClosed);
        }
    }

    private static void run(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
