// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client): LogLevel.
package microsoft.aspnet.signalr.client;

/**
 * Only two levels here; the SignalR client's LogLevel also has Verbose.
 */
public enum LogLevel {
    Critical, Information
}
