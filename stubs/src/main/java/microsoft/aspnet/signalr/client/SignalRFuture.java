// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client): SignalRFuture, the outcome of starting a connection.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The done actions run once, when the result is set (on the connection's thread), or at once when
 * it already is.
 */
public class SignalRFuture<V> {

    private final List<Action<V>> doneActions = new ArrayList<>();
    private boolean isDone;
    private V result;

    public SignalRFuture<V> done(Action<V> action) {
        synchronized (this) {
            if (!isDone) {
                doneActions.add(action);
                return this;
            }
        }
        run(action, result);
        return this;
    }

    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            isDone = true;
            result = value;
            actions = new ArrayList<>(doneActions);
            doneActions.clear();
        }
        for (Action<V> action : actions) {
            run(action, value);
        }
    }

    private static <V> void run(Action<V> action, V value) {
        try {
            action.run(value);
        } catch (Exception e) {
            // The SignalR client hands such an exception to the future's error handlers; this stub
            // only prints it.
            e.printStackTrace();
        }
    }
}
