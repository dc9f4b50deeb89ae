/*
 * before and after bracket every test that holds this rule. before starts the server and clears
 * the cached country and sector lists. after stops the hub connection, the call manager and the
 * server, then clears the static singletons. The static helpers serve the tests: waitFor pumps the
 * main looper while polling a condition for up to 30 seconds, withFileUrisBarred switches a
 * StrictMode check on around an action, and waitForHome waits for the home screen's start-up data.
 */
package com.zenredex.dubai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import backend.BackendServer;

import com.squareup.picasso.Picasso;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.call.CallManager;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import microsoft.aspnet.signalr.client.hubs.HubConnection;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement on a free port, points the app at it through the "server" property
 * and clears the app's process-wide caches, Picasso's singleton, EventBus's default bus, SignalRService's
 * hub connection and FileProvider's folders (those of the test's data directory), which outlive a test in
 * Robolectric's sandbox: each test starts as a new process would.
 */
public class TestServer extends ExternalResource {

    /**
     * Set in before; tests reach its URL and its recorded SMS through this field.
     */
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, so concurrent runs do not collide.
        server = BackendServer.start(0);
        // Set before any activity is built, because the app takes its server address from this
        // property.
        System.setProperty("server", server.url());
        expoGnr.setCountris(null);
        expoGnr.setSectors(null);
    }

    @Override
    protected void after() {
        // The field is read and nulled in one step, so the next test's service creates a new
        // connection.
        HubConnection hub = clearStatic(SignalRService.class, "mHubConnection");
        if (hub != null) {
            // a process that ends runs no handler: the app's closed handler would start it again
            hub.closed(null);
            // stop runs only after the handler is cleared; in the other order, the stop would
            // itself reach the app's handler.
            hub.stop();
        }
        clearStatic(SignalRService.class, "mHubProxy");
        // Both static flags go back to false, so the next test starts with the service's state as
        // at a fresh start.
        SignalRService.is_service_connecting = false;
        SignalRService.is_service_connected = false;
        CallManager.disconnect();
        server.stop();
        // Cleared after stop, so no later code sees an address that no longer answers.
        System.clearProperty("server");
        clearStatic(EventBus.class, "defaultInstance");
        // The map is emptied in place, since its entries point into this test's data directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Picasso picasso = clearStatic(Picasso.class, "singleton");
        if (picasso != null) {
            // shutdown stops the old singleton's threads, and the next Picasso.with builds a new
            // one.
            picasso.shutdown();
        }
    }

    /** Sets a static field to null, so that the next test makes its own; returns what it held. */
    private static <T> T clearStatic(Class<?> owner, String name) {
        // T is unchecked, so a wrong type at the call site only fails with ClassCastException
        // where the value is used.
        T old = ReflectionHelpers.getStaticField(owner, name);
        ReflectionHelpers.setStaticField(owner, name, null);
        return old;
    }

    /** Runs the main looper until the condition holds, for replies that come back from the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of wall-clock time. Each round idles the looper, tests the
        // condition, then sleeps 20 ms so background threads such as network replies can make
        // progress.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that turns true right at the end still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the action as the process of an app that targets Android 7 or later runs it (the platform
     * turns this on at its start): a file URI that leaves the app throws FileUriExposedException.
     */
    public static void withFileUrisBarred(Runnable action) {
        // Both StrictMode methods are hidden from the SDK, so they are called by reflection.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            action.run();
        } finally {
            // The finally block turns the check off even when the action throws, so later code
            // runs without it.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    /** Waits for what the home screen fetches at its start: the countries and the user's own contact. */
    public static void waitForHome() throws InterruptedException {
        // The Realm instance stays open for the lambda's query and is closed once waiting ends.
        Realm realm = Realm.getDefaultInstance();
        int id = PreferenceManager.getID(RuntimeEnvironment.getApplication());
        // Ready once the countries are cached and the signed-in user's own contact, found by the
        // id in preferences, is stored.
        waitFor(() -> expoGnr.getCountries() != null && realm.where(ContactsModel.class).equalTo("id", id).findFirst() != null);
        realm.close();
    }
}
