// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.hubs): Subscription, the handlers of
// one hub event.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.Action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscription {

    private final List<Action<JsonElement[]>> handlers = new CopyOnWriteArrayList<>();

    public void addReceivedHandler(Action<JsonElement[]> handler) {
        handlers.add(handler);
    }

    /** Runs every handler with the event's arguments; a handler that throws does not stop the others. */
    void onReceived(JsonElement[] args) {
        for (Action<JsonElement[]> handler : handlers) {
            try {
                handler.run(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
