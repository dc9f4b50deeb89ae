package com.zenredex.dubai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.squareup.picasso.Picasso;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement on a free port, points the app at it through the "server" property
 * and clears the app's process-wide caches and Picasso's singleton, which outlive a test in Robolectric's sandbox.
 */
public class TestServer extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        System.setProperty("server", server.url());
        expoGnr.setCountris(null);
        expoGnr.setSectors(null);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("server");
        clearPicasso();
    }

    /** The next test's application sets its own Picasso singleton; the old one is let go and shut down. */
    private static void clearPicasso() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso old = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (old != null) {
                old.shutdown();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for replies that come back from the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for what the home screen fetches at its start: the countries and the user's own contact. */
    public static void waitForHome() throws InterruptedException {
        Realm realm = Realm.getDefaultInstance();
        int id = PreferenceManager.getID(RuntimeEnvironment.getApplication());
        waitFor(() -> expoGnr.getCountries() != null && realm.where(ContactsModel.class).equalTo("id", id).findFirst() != null);
        realm.close();
    }
}
