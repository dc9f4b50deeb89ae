// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client): Logger, where the client writes what it does.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
