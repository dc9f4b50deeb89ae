// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.transport): WebsocketTransport, a
// WebSocket to the hub (Java-WebSocket's client).
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Each start opens a new socket; send throws WebsocketNotConnectedException when it is not open.
 */
public class WebsocketTransport implements ClientTransport {

    private final Logger logger;
    private WebSocketClient socket;

    public WebsocketTransport(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void start(String url, Listener listener) {
        logger.log("WebSocket to " + url, LogLevel.Information);
        // Connects to url exactly as given, while the SignalR client's WebsocketTransport builds
        // its own connect address from the connection and its token.
        socket = new WebSocketClient(URI.create(url)) {
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                listener.onOpen();
            }

            @Override
            public void onMessage(String text) {
                listener.onMessage(text);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onClose(opened, code + " " + reason);
            }

            @Override
            public void onError(Exception error) {
                listener.onError(error);
            }
        };
        socket.connect();
    }

    @Override
    public void send(String text) {
        if (socket == null) {
            throw new WebsocketNotConnectedException();
        }
        socket.send(text);
    }

    @Override
    public void abort() {
        if (socket != null) {
            socket.close();
        }
    }
}
