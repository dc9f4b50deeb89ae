// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client.transport): ClientTransport, how a
// HubConnection reaches the hub.
package microsoft.aspnet.signalr.client.transport;

/**
 * Opens one connection to a URL and carries text messages both ways.
 */
public interface ClientTransport {

    /** What the transport tells its connection; the calls come on the transport's own thread. */
    interface Listener {
        void onOpen();

        void onMessage(String text);

        /** The connection closed; opened says whether it had been open at all. */
        void onClose(boolean opened, String reason);

        void onError(Exception error);
    }

    /**
     * The SignalR client's transports also negotiate and take the connection with each call; this
     * one only opens url.
     */
    void start(String url, Listener listener);

    void send(String text);

    void abort();
}
