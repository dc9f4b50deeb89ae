// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.hubs): HubProxy, one hub of a
// HubConnection: its events and its methods.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event and hub names match without regard to case, as in SignalR.
 */
public class HubProxy {

    private static final Gson GSON = new Gson();

    private final HubConnection connection;
    private final String hubName;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public Subscription subscribe(String eventName) {
        return subscriptions.computeIfAbsent(eventName.toLowerCase(Locale.ROOT), name -> new Subscription());
    }

    /**
     * Calls the hub method with the arguments (as JSON); WebsocketNotConnectedException when the
     * connection is not open. The hub's answer is only logged.
     */
    public void invoke(String method, Object... args) {
        // Returns nothing, where the SignalR client's invoke returns a future that completes with
        // the hub's answer.
        JsonObject message = new JsonObject();
        message.addProperty("H", hubName);
        message.addProperty("M", method);
        message.add("A", GSON.toJsonTree(args));
        message.addProperty("I", connection.nextInvocationId());
        connection.send(message.toString());
    }

    void onEvent(String eventName, JsonElement[] args) {
        Subscription subscription = subscriptions.get(eventName.toLowerCase(Locale.ROOT));
        if (subscription != null) {
            subscription.onReceived(args);
        }
    }
}
