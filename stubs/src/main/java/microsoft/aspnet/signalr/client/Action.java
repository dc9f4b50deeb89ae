// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client): Action, a callback with one value.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj) throws Exception;
}
