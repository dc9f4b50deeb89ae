// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.transport): ServerSentEventsTransport. The hub
// replacement serves WebSocket only, so this transport cannot connect.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport implements ClientTransport {

    public ServerSentEventsTransport(Logger logger) {
    }

    @Override
    public void start(String url, Listener listener) {
        throw new UnsupportedOperationException("The hub serves WebSocket only");
    }

    @Override
    public void send(String text) {
        throw new UnsupportedOperationException("The hub serves WebSocket only");
    }

    @Override
    public void abort() {
    }
}
