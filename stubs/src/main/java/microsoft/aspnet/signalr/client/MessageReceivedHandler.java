// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client): MessageReceivedHandler, given every message the hub sends.
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

public interface MessageReceivedHandler {
    void onMessageReceived(JsonElement json);
}
