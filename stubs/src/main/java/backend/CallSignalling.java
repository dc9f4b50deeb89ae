// Call signalling of the backend replacement: a socket.io server (netty-socketio) that knows the socket of each
// connected user and relays the call messages between two sockets.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A client connects with ?token=TOKEN of one of the data's "users" (others are let go) and is told
 * its socket id in the event "id". Events from the client:
 * <ul>
 * <li>"getSocketID" user id, with an ack: the socket id of that user, "" when not connected.</li>
 * <li>"startNewCall", "message" and "reject", each an object with "to" (a socket id): handed to that
 * socket under the same event name, with "from" set to the sender's socket id. When no socket has
 * that id, the sender gets "reject" instead (a "reject" itself is dropped).</li>
 * <li>"hangUp" {"callerSocketId": other side, "userSocketId": sender}: the other side gets "hangUp".</li>
 * </ul>
 * The server starts on first use, on a port of its own.
 */
final class CallSignalling {

    private final Object lock;
    private final JsonObject data;
    /** Socket ids of the connected users, by user id. */
    private final Map<Integer, UUID> sockets = new ConcurrentHashMap<>();
    private SocketIOServer server;

    CallSignalling(Object lock, JsonObject data) {
        this.lock = lock;
        this.data = data;
    }

    /** The port the server listens on; started when first asked. */
    synchronized int port() {
        if (server == null) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(freePort());
            server = new SocketIOServer(config);
            server.addConnectListener(this::connected);
            server.addDisconnectListener(client -> sockets.values().remove(client.getSessionId()));
            server.addEventListener("getSocketID", Integer.class, (client, userId, ack) -> {
                UUID id = sockets.get(userId);
                ack.sendAckData(id == null ? "" : id.toString());
            });
            server.addEventListener("startNewCall", Map.class, (client, call, ack) -> relay(client, "startNewCall", call));
            server.addEventListener("message", Map.class, (client, message, ack) -> relay(client, "message", message));
            server.addEventListener("reject", Map.class, (client, message, ack) -> relay(client, "reject", message));
            server.addEventListener("hangUp", Map.class, (client, ends, ack) -> {
                SocketIOClient other = client(ends.get("callerSocketId"));
                if (other != null) {
                    other.sendEvent("hangUp", Collections.singletonMap("from", client.getSessionId().toString()));
                }
            });
            server.start();
        }
        return server.getConfiguration().getPort();
    }

    /** Registers the user of the token as the owner of this socket and tells the client its id. */
    private void connected(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("token");
        Integer userId = null;
        synchronized (lock) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("token").getAsString().equals(token)) {
                    userId = user.get("id").getAsInt();
                }
            }
        }
        if (userId == null) {
            client.disconnect();
            return;
        }
        sockets.put(userId, client.getSessionId());
        client.sendEvent("id", client.getSessionId().toString());
    }

    private void relay(SocketIOClient sender, String event, Map<?, ?> message) {
        SocketIOClient target = client(message.get("to"));
        Map<Object, Object> out = new LinkedHashMap<>(message);
        out.put("from", sender.getSessionId().toString());
        if (target != null) {
            target.sendEvent(event, out);
        } else if (!event.equals("reject")) {
            sender.sendEvent("reject", Collections.singletonMap("from", String.valueOf(message.get("to"))));
        }
    }

    /** The connected client with this socket id; null for none. */
    private SocketIOClient client(Object socketId) {
        try {
            return server.getClient(UUID.fromString(String.valueOf(socketId)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server, if it was started, without waiting for its threads to end. */
    synchronized void stop() {
        if (server != null) {
            SocketIOServer running = server;
            server = null;
            Thread stopping = new Thread(running::stop, "call signalling stop");
            stopping.setDaemon(true);
            stopping.start();
        }
    }
}
