// The chat hub of the backend replacement: a WebSocket server (Java-WebSocket) speaking the wire protocol of
// the SignalR client stand-in (stubs/.../microsoft/aspnet/signalr/client), and the chat methods it serves.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A client opens ws://127.0.0.1:PORT/signalr/connect?hid=TOKEN (the seed's "users" carry id, token,
 * name, phone and image); an unknown token is refused in the handshake. Calls come as
 * {"H": hub, "M": "postTransfer", "A": [request, "", token], "I": n}, where request is the JSON text
 * of a processRequestAsync body {"prm":{"method":M,"values":[..]}}; each is answered {"I": n} or
 * {"I": n, "E": error}. Events go out as {"H": "zenredexHub", "M": event, "A": [..]}.
 * <p>
 * Direct chats are kept in the data's "chats" {id, user1, user2, created}, groups in "groups" {id, name, image,
 * creator, created, members (user ids), left (those of them who left)}; the app keeps both under one run of
 * chat ids, so a direct chat never takes a group's id. Messages are kept in "chat_messages" {id, chat_id,
 * sender, recipient, body, date, status, and for a file file_type, file_id, file_size, duration}, status 1
 * stored, 2 delivered, 3 seen; a group message ("group": true) has a copy for each member it is delivered
 * to, and its sender sees the lowest status of the copies. The methods run under the backend's lock.
 */
final class ChatHub extends WebSocketServer {

    /** A method called through postTransfer by the user (the token's) on the connection conn. */
    interface HubMethod {
        void handle(WebSocket conn, JsonObject user, JsonArray values) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static final String HUB = "zenredexHub";
    private static final String[] TICKS = {"", "singletick", "doubletick", "seen"};

    private final Object lock;
    private final JsonObject data;
    private final Map<String, HubMethod> methods = new HashMap<>();
    private final Map<Integer, Set<WebSocket>> connections = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    ChatHub(Object lock, JsonObject data) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.lock = lock;
        this.data = data;
        setReuseAddr(true);
        methods.put("BusinessF.chats.sendTextMessage", this::sendTextMessage);
        methods.put("BusinessF.chats.message_received", this::messageReceived);
        methods.put("BusinessF.chats.set_message_seen", this::setMessageSeen);
    }

    /** Starts the server and waits until it listens. */
    void open() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the chat hub did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The address a client connects to, told by the backend's /signalr/negotiate. */
    String url() {
        return "ws://127.0.0.1:" + getPort() + "/signalr/connect";
    }

    // ---- hub methods ----

    /**
     * values: recipient id and "2" (direct chat) or group id and "0" (group) as values 0 and 3, the sender's
     * temporary message id, text, and for a file message its type ("image", "video", "audio", "document"),
     * the id its upload was answered with, its size and duration. Stores the message (status 1) for each
     * recipient (a group's members but the sender and those who left), answers the sender's connection with
     * its copy carrying tmpMessageId, and pushes it to the recipients' connections.
     */
    private void sendTextMessage(WebSocket conn, JsonObject user, JsonArray values) {
        int to = Integer.parseInt(BackendServer.arg(values, 0));
        int sender = user.get("id").getAsInt();
        JsonObject chat;
        List<Integer> recipients = new ArrayList<>();
        if ("0".equals(BackendServer.arg(values, 3))) {
            chat = find("groups", to);
            if (chat == null || !member(chat, sender)) {
                throw new IllegalArgumentException("not a member of group " + to);
            }
            for (JsonElement id : chat.getAsJsonArray("members")) {
                if (id.getAsInt() != sender && member(chat, id.getAsInt())) {
                    recipients.add(id.getAsInt());
                }
            }
            if (recipients.isEmpty()) {
                throw new IllegalArgumentException("no other member in group " + to);
            }
        } else if ("2".equals(BackendServer.arg(values, 3))) {
            if (user(to) == null) {
                throw new IllegalArgumentException("unknown user " + to);
            }
            chat = chat(sender, to);
            recipients.add(to);
        } else {
            throw new IllegalArgumentException("unknown chat type " + BackendServer.arg(values, 3));
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId("chat_messages"));
        message.addProperty("chat_id", chat.get("id").getAsInt());
        if (chat.has("members")) {
            message.addProperty("group", true);
        }
        message.addProperty("sender", sender);
        message.addProperty("body", BackendServer.arg(values, 2));
        if (!BackendServer.arg(values, 4).isEmpty()) {
            message.addProperty("file_type", BackendServer.arg(values, 4));
            message.addProperty("file_id", BackendServer.arg(values, 5));
            message.addProperty("file_size", BackendServer.arg(values, 6));
            message.addProperty("duration", BackendServer.arg(values, 7));
        }
        message.addProperty("date", OffsetDateTime.now().toString());
        message.addProperty("status", 1);
        List<JsonObject> copies = new ArrayList<>();
        for (int recipient : recipients) {
            JsonObject copy = message.deepCopy();
            copy.addProperty("recipient", recipient);
            BackendServer.section(data, "chat_messages").add(copy);
            copies.add(copy);
        }

        JsonObject own = messageJson(copies.get(0), "sent");
        String tmp = BackendServer.arg(values, 1);
        if (!tmp.isEmpty()) {
            own.addProperty("tmpMessageId", Integer.parseInt(tmp));
        }
        push(Collections.singleton(conn), "onReceiveMessage", chat, own, sender);
        for (JsonObject copy : copies) {
            int recipient = copy.get("recipient").getAsInt();
            push(connections.getOrDefault(recipient, Collections.emptySet()), "onReceiveMessage", chat,
                    messageJson(copy, "received"), recipient);
        }
    }

    /**
     * values: a message id. The user's messages of that chat up to it turn delivered; their senders are told
     * of those now delivered to every recipient.
     */
    private void messageReceived(WebSocket conn, JsonObject user, JsonArray values) {
        for (JsonObject m : mark(user, values, 2)) {
            if (status(m) == 2) {
                pushStatus(m, m.get("id").getAsInt(), 2);
            }
        }
    }

    /**
     * values: a message id. The user's messages of that chat up to it turn seen; the sender is told once,
     * of the last of them now seen by every recipient.
     */
    private void setMessageSeen(WebSocket conn, JsonObject user, JsonArray values) {
        List<JsonObject> seen = mark(user, values, 3);
        seen.removeIf(m -> status(m) < 3);
        if (!seen.isEmpty()) {
            JsonObject last = seen.get(seen.size() - 1);
            pushStatus(last, last.get("id").getAsInt(), 3);
        }
    }

    /**
     * The catch-up (BusinessF.LoginF.socketConnectNew_app, values: token): the user's groups (left ones
     * too), the messages not yet delivered to the user and their chats, as {"content": text}; text is
     * {"d":null} when there are none.
     */
    JsonElement socketConnectNew(JsonArray values) {
        JsonObject user = userByToken(BackendServer.arg(values, 0));
        if (user == null) {
            throw new IllegalArgumentException("unknown token");
        }
        int id = user.get("id").getAsInt();
        JsonArray messages = new JsonArray();
        Map<Integer, JsonObject> chats = new LinkedHashMap<>();
        for (JsonObject g : objects("groups")) {
            if (g.getAsJsonArray("members").contains(new JsonPrimitive(id))) {
                chats.put(g.get("id").getAsInt(), chatJson(g, id));
            }
        }
        for (JsonObject m : objects("chat_messages")) {
            if (m.get("recipient").getAsInt() == id && m.get("status").getAsInt() == 1) {
                messages.add(messageJson(m, "received"));
                int chatId = m.get("chat_id").getAsInt();
                chats.computeIfAbsent(chatId, c -> chatJson(find("chats", c), id));
            }
        }
        String content = "{\"d\":null}";
        if (!chats.isEmpty()) {
            JsonArray chatList = new JsonArray();
            chats.values().forEach(chatList::add);
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("messages", messages.toString());
            JsonObject reply = new JsonObject();
            reply.addProperty("chats", chatList.toString());
            reply.addProperty("messages", wrapped.toString());
            content = reply.toString();
        }
        JsonObject d = new JsonObject();
        d.addProperty("content", content);
        return d;
    }

    // ---- chats and messages ----

    /** Sets the status of the user's received messages in the chat of message values[0], up to that id, if lower. */
    private List<JsonObject> mark(JsonObject user, JsonArray values, int status) {
        JsonObject target = find("chat_messages", Integer.parseInt(BackendServer.arg(values, 0)));
        if (target == null) {
            throw new IllegalArgumentException("unknown message " + BackendServer.arg(values, 0));
        }
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject m : objects("chat_messages")) {
            if (m.get("chat_id").equals(target.get("chat_id")) && m.get("recipient").equals(user.get("id"))
                    && m.get("id").getAsInt() <= target.get("id").getAsInt() && m.get("status").getAsInt() < status) {
                m.addProperty("status", status);
                changed.add(m);
            }
        }
        return changed;
    }

    /** The direct chat of the two users, made when they have none. */
    private JsonObject chat(int a, int b) {
        for (JsonObject c : objects("chats")) {
            int u1 = c.get("user1").getAsInt();
            int u2 = c.get("user2").getAsInt();
            if ((u1 == a && u2 == b) || (u1 == b && u2 == a)) {
                return c;
            }
        }
        int id = nextId("chats");
        while (find("groups", id) != null) {
            id++;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", id);
        chat.addProperty("user1", a);
        chat.addProperty("user2", b);
        chat.addProperty("created", OffsetDateTime.now().toString());
        BackendServer.section(data, "chats").add(chat);
        return chat;
    }

    /** A message as SignalRService.saveMessage reads it; type "received" asks for an acknowledgement. */
    private JsonObject messageJson(JsonObject m, String type) {
        JsonObject sender = user(m.get("sender").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("isGroup", m.has("group") ? 1 : 0);
        o.add("id", m.get("id"));
        o.add("chat_id", m.get("chat_id"));
        o.add("recipientId", m.get("recipient"));
        o.add("sender_user_id", m.get("sender"));
        o.add("phone", sender.get("phone"));
        o.add("messageBody", m.get("body"));
        o.add("messageStatus", m.get("status"));
        o.add("senderName", sender.get("name"));
        o.add("avatar", sender.get("image"));
        o.add("date", m.get("date"));
        o.add("file_type", m.get("file_type"));
        o.add("file_id", m.get("file_id"));
        o.addProperty("duration", m.has("duration") ? m.get("duration").getAsString() : "0");
        o.addProperty("file_size", m.has("file_size") ? m.get("file_size").getAsString() : "0");
        o.addProperty("type", type);
        return o;
    }

    /**
     * A chat as SignalRService.saveConversation reads it, for the viewer. A direct chat's senderId and
     * recipientID are those of its last message, name/recipientPhone/recipientImage the recipient's and
     * the fields ending in "_" the sender's; a group carries its name, picture, creator and members.
     */
    private JsonObject chatJson(JsonObject chat, int viewer) {
        JsonObject last = null;
        int unread = 0;
        for (JsonObject m : objects("chat_messages")) {
            if (m.get("chat_id").equals(chat.get("id"))) {
                last = m;
                if (m.get("recipient").getAsInt() == viewer && m.get("status").getAsInt() < 3) {
                    unread++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isGroup", chat.has("members") ? 1 : 0);
        o.add("id", chat.get("id"));
        o.add("create_datetime", chat.get("created"));
        o.addProperty("LastMessageId", last == null ? 0 : last.get("id").getAsInt());
        o.addProperty("lastMsg", last == null ? "" : last.get("body").getAsString());
        o.add("messageDate", last == null ? chat.get("created") : last.get("date"));
        o.addProperty("msgStatus", TICKS[last == null ? 0 : status(last)]);
        o.addProperty("unreadMessageCounter", unread);
        if (chat.has("members")) {
            o.add("groupID", chat.get("id"));
            o.add("owner_user_id", chat.get("creator"));
            o.addProperty("membersGroupModels", members(chat).toString());
            o.add("name", chat.get("name"));
            o.add("recipientImage", chat.get("image"));
            return o;
        }
        JsonObject from = user(last.get("sender").getAsInt());
        JsonObject to = user(last.get("recipient").getAsInt());
        o.add("recipientID", to.get("id"));
        o.add("senderId", from.get("id"));
        o.add("name", to.get("name"));
        o.add("recipientPhone", to.get("phone"));
        o.add("recipientImage", to.get("image"));
        o.add("name_", from.get("name"));
        o.add("recipientPhone_", from.get("phone"));
        o.add("recipientImage_", from.get("image"));
        return o;
    }

    /** The group's members as MembersGroupModel reads them: userId, phone and isLeft (1 for those who left). */
    private JsonArray members(JsonObject group) {
        JsonArray list = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("members")) {
            JsonObject m = new JsonObject();
            m.add("userId", id);
            m.add("phone", user(id.getAsInt()).get("phone"));
            m.addProperty("isLeft", member(group, id.getAsInt()) ? 0 : 1);
            list.add(m);
        }
        return list;
    }

    /** Whether the user is in the group and has not left it. */
    private static boolean member(JsonObject group, int user) {
        JsonPrimitive id = new JsonPrimitive(user);
        return group.getAsJsonArray("members").contains(id) && !group.getAsJsonArray("left").contains(id);
    }

    /** The status of message m as its sender sees it: the lowest of its copies. */
    private int status(JsonObject m) {
        int status = 3;
        for (JsonObject o : objects("chat_messages")) {
            if (o.get("id").equals(m.get("id"))) {
                status = Math.min(status, o.get("status").getAsInt());
            }
        }
        return status;
    }

    /** onReceiveMessage: [chat id, {"messages": "[message]"} as text, "[chat]" as text for the viewer]. */
    private void push(Set<WebSocket> to, String event, JsonObject chat, JsonObject message, int viewer) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("messages", messages.toString());
        JsonArray chats = new JsonArray();
        chats.add(chatJson(chat, viewer));
        send(to, event, chat.get("id"), new JsonPrimitive(wrapped.toString()), new JsonPrimitive(chats.toString()));
    }

    /** onUpdateMessageStatus to the message's sender: [chat id, message id, tick text]. */
    private void pushStatus(JsonObject m, int id, int status) {
        send(connections.getOrDefault(m.get("sender").getAsInt(), Collections.emptySet()), "onUpdateMessageStatus",
                m.get("chat_id"), new JsonPrimitive(id), new JsonPrimitive(TICKS[status]));
    }

    /**
     * Each event goes out as a bare {"H", "M", "A"} object in a frame of its own. An ASP.NET
     * SignalR server instead puts hub events in the "M" array of a persistent-connection message
     * that also carries a message id in "C".
     */
    private static void send(Set<WebSocket> to, String event, JsonElement... args) {
        JsonObject o = new JsonObject();
        o.addProperty("H", HUB);
        o.addProperty("M", event);
        JsonArray a = new JsonArray();
        for (JsonElement arg : args) {
            a.add(arg);
        }
        o.add("A", a);
        for (WebSocket conn : to) {
            if (conn.isOpen()) {
                conn.send(o.toString());
            }
        }
    }

    private List<JsonObject> objects(String section) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : BackendServer.section(data, section)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String section, int id) {
        for (JsonObject o : objects(section)) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private int nextId(String section) {
        int max = 0;
        for (JsonObject o : objects(section)) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    private JsonObject user(int id) {
        return find("users", id);
    }

    private JsonObject userByToken(String token) {
        for (JsonObject u : objects("users")) {
            if (u.get("token").getAsString().equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by the connect query's hid, or null. */
    private JsonObject user(ClientHandshake handshake) {
        String descriptor = handshake.getResourceDescriptor();
        String query = descriptor.contains("?") ? descriptor.substring(descriptor.indexOf('?') + 1) : "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("hid=")) {
                synchronized (lock) {
                    return userByToken(URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8));
                }
            }
        }
        return null;
    }

    // ---- WebSocket ----

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                      ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        if (user(request) == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unknown token");
        }
        return builder;
    }

    /**
     * Nothing is sent to the client when the socket opens. An ASP.NET SignalR server sends a new
     * connection an initialization message that carries "S": 1.
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        int id = user(handshake).get("id").getAsInt();
        conn.setAttachment(id);
        connections.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer id = conn.getAttachment();
        if (id != null) {
            connections.getOrDefault(id, Collections.emptySet()).remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject answer = new JsonObject();
        try {
            JsonObject call = GSON.fromJson(text, JsonObject.class);
            answer.add("I", call.get("I"));
            // Only the method name is checked here. The hub name in "H" is never read, so a call
            // naming any hub reaches these methods. ASP.NET SignalR instead answers an invocation
            // of a hub it cannot resolve with an error.
            if (!"postTransfer".equalsIgnoreCase(call.get("M").getAsString())) {
                throw new IllegalArgumentException("unknown hub method " + call.get("M"));
            }
            JsonArray args = call.getAsJsonArray("A");
            JsonObject prm = GSON.fromJson(args.get(0).getAsString(), JsonObject.class).getAsJsonObject("prm");
            HubMethod method = methods.get(prm.get("method").getAsString());
            if (method == null) {
                throw new IllegalArgumentException("unknown method " + prm.get("method"));
            }
            synchronized (lock) {
                JsonObject user = userByToken(args.get(2).getAsString());
                if (user == null) {
                    throw new IllegalArgumentException("unknown token");
                }
                method.handle(conn, user, prm.getAsJsonArray("values"));
            }
        } catch (Exception e) {
            // The error text is the full exception string. With detailed errors off, which is the
            // default, ASP.NET SignalR sends a generic error message instead of the exception's
            // own text.
            answer.addProperty("E", e.toString());
        }
        conn.send(answer.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
