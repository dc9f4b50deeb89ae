/*
 * Tests the home menu grid for a user who is already signed in. signIn stores a token and an id
 * before each test, and startApp builds the welcome screen and follows its forward to
 * HomeActivity. The helpers find a tile by adapter position, tap it, and report the activity it
 * started. Each tap is followed by half a second of looper time, so delayed starts land before the
 * check. The TestServer rule resets the server and the process-wide caches for each test.
 */
package com.zenredex.dubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.activities.settings.SettingsActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.Pusher;
import com.zenredex.dubai.services.SignalRService;

import de.greenrobot.event.EventBus;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Rule
    public TestServer testServer = new TestServer();

    @Before
    public void signIn() {
        // With a stored token and id, WelcomeActivity treats the user as returning, which startApp
        // checks through the intent it started.
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        PreferenceManager.setID(RuntimeEnvironment.getApplication(), 1);
    }

    private HomeActivity startApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // getNextStartedActivity removes the intent, so the HomeActivity intent is read once and
        // then passed on.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // a returning user's chat connects at the start
        assertEquals(SignalRService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Idling runs what the new screen posted, so the grid's view holders exist when tile asks
        // for them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static RecyclerView grid(HomeActivity home) {
        return home.findViewById(R.id.rvmainmenucategory);
    }

    private static View tile(HomeActivity home, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
        // tile off screen fails here with a NullPointerException.
        return grid(home).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(HomeActivity home, int position) {
        tile(home, position).findViewById(R.id.llmainmenu).performClick();
        // Half a second of looper time lets any posted or delayed start happen before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(home).getNextStartedActivity();
    }

    private static String opened(HomeActivity home, int position) {
        Intent started = tap(home, position);
        // The class name and the action are joined by a space: MyHomeActivity with action "2"
        // gives "...MyHomeActivity 2", and a start with no action ends in " null".
        return started == null ? null : started.getComponent().getClassName() + " " + started.getAction();
    }

    @Test
    public void startShowsTheHomeMenuAndCachesCountriesAndSectors() throws Exception {
        HomeActivity home = startApp();
        // The seventh name is a single space, and that tile opens nothing, as
        // tilesOpenTheirScreens checks.
        String[] names = {"Chat", "Find Business Partners", "Companies", "Settings", "Calendar", "My Favorite", " ", "Tell a Friend"};
        assertEquals(names.length, grid(home).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tile(home, i).findViewById(R.id.tvmmenunm)).getText().toString());
        }
        assertEquals("EXPO CHAT", HomeActivity.tvheading.getText().toString());

        // TestServer.before clears the cached lists, so null here shows the fetch has not landed
        // yet, rather than a leftover from an earlier test.
        assertNull(expoGnr.getCountries());
        // One second of looper time lets the start-up requests go out before waitFor polls for
        // their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> expoGnr.getCountries() != null && expoGnr.getSectors() != null);
        assertEquals("United Arab Emirates", expoGnr.getCountries().get(0).getCountry_name());
        assertEquals("Technology", expoGnr.getSectors().get(0).getSector_name());
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = startApp();
        String myHome = MyHomeActivity.class.getName();
        // The action tells the menu entry apart: tiles 0 to 5 give 1, 2 and 3, then Settings with
        // no action, then 5 and 6, so action 4 is never sent.
        assertEquals(myHome + " 1", opened(home, 0));
        assertEquals(myHome + " 2", opened(home, 1));
        assertEquals(myHome + " 3", opened(home, 2));
        assertEquals(SettingsActivity.class.getName() + " null", opened(home, 3));
        assertEquals(myHome + " 5", opened(home, 4));
        assertEquals(myHome + " 6", opened(home, 5));
        // Tile 6 starts nothing, so opened returns null.
        assertNull(opened(home, 6));
    }

    @Test
    public void tellAFriendOpensTheShareChooser() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // One activity is registered for a plain-text ACTION_SEND before the app starts, so the
        // package manager can resolve the share intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, new android.content.pm.ResolveInfo() {{
                    activityInfo = new android.content.pm.ActivityInfo();
                    activityInfo.name = "mail.Compose";
                    activityInfo.packageName = "mail";
                }});
        HomeActivity home = startApp();
        Intent chooser = tap(home, 7);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as EXTRA_INTENT, and its subject and text are
        // what the app shares.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Expo Chat", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Download our Android APP"));
    }

    @Test
    public void chatTileCountsUnreadMessagesFromOthers() {
        HomeActivity home = startApp();
        TextView counter = tile(home, 0).findViewById(R.id.counter);
        // With no messages stored, the counter is hidden rather than showing 0.
        assertEquals(View.GONE, counter.getVisibility());

        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Sender 1 is the id set in signIn. Only message 1 counts: it comes from another user and
        // has status 1. Message 2 has status 3 and message 3 is the user's own, so the expected
        // count is 1.
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(message(1, 2, 1));   // from another user, not seen
            r.copyToRealmOrUpdate(message(2, 2, 3));   // from another user, seen
            r.copyToRealmOrUpdate(message(3, 1, 1));   // mine
        });
        realm.close();
        // The home screen is told to recount through the default EventBus, and idling the main
        // looper lets the refreshed tile be bound.
        EventBus.getDefault().post(new Pusher("unreadcount"));
        shadowOf(Looper.getMainLooper()).idle();
        // The tile is looked up again, since rebinding can give the counter a different view.
        counter = tile(home, 0).findViewById(R.id.counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("1", counter.getText().toString());
    }

    /**
     * Builds a message with only its id, sender and status set. copyToRealmOrUpdate replaces a
     * stored message that has the same primary key.
     */
    private static MessagesModel message(int id, int sender, int status) {
        MessagesModel m = new MessagesModel();
        m.setId(id);
        m.setSenderID(sender);
        m.setStatus(status);
        return m;
    }
}
