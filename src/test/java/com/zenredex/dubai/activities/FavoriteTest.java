/*
 * Stars one event and one company from their detail screens, then checks that the favourites page
 * lists each and that a row opens the right detail. Every screen comes from the same HomeActivity,
 * built on the first tile call and kept in a field, so each tile tap reads its started intent from
 * that one activity. After the event is unstarred, pausing and resuming the favourites screen must
 * reload its list empty.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** My Favorite (home tile 6): an event and a company starred on their detail screens, for user 1 in the United Arab Emirates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavoriteTest {

    @Rule
    public TestServer testServer = new TestServer();

    private HomeActivity home;

    @Before
    public void signIn() {
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        PreferenceManager.setID(RuntimeEnvironment.getApplication(), 1);
        // The directory's category list and country name are static in expoGnr and are reset so
        // values from an earlier test can't change what the directory shows.
        expoGnr.setdcatlist(null);
        expoGnr.setDirectoryCountryName(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the home menu tile at that position and opens its screen. */
    private ActivityController<MyHomeActivity> tile(int position) throws Exception {
        // HomeActivity is built and settled only on the first call; later calls reuse it.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idle();
            TestServer.waitForHome();
        }
        RecyclerView tiles = home.findViewById(R.id.rvmainmenucategory);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llmainmenu).performClick();
        idle();
        // Returns the controller rather than the activity so the caller can pause and resume the
        // screen later.
        return Robolectric.buildActivity(MyHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Waits for the list to show with that many rows and taps the first. */
    private static Intent tapFirst(Activity screen, int list, int count) throws Exception {
        // The list is looked up on every poll because it may not exist or have an adapter yet; the
        // wait ends only when it has exactly count rows.
        TestServer.waitFor(() -> screen.findViewById(list) != null && ((RecyclerView) screen.findViewById(list)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount() == count);
        idle();
        ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void starredEventsAndCompaniesAreListedAndOpenTheirDetail() throws Exception {
        MyHomeActivity events = tile(4).get();
        // Tile position 4 is the events page; the first of its three events is opened and starred.
        Robolectric.buildActivity(EventDetail.class, tapFirst(events, R.id.rveventsfav, 3)).setup().get().findViewById(R.id.tvefav).performClick();
        MyHomeActivity directory = tile(2).get();
        // The directory page first shows four categories; tapping the first leads to a list of one
        // company, whose detail star is tapped.
        tapFirst(directory, R.id.rvdirectorycategory, 4);
        Robolectric.buildActivity(DirectoryDetail.class, tapFirst(directory, R.id.rvdirectory, 1)).setup().get().findViewById(R.id.tvdfav).performClick();

        // Position 5 is the favourites page, where each of its two lists holds the one starred
        // item.
        ActivityController<MyHomeActivity> favorites = tile(5);
        assertEquals("My Favorite", MyHomeActivity.tvheading.getText().toString());
        EventDetail event = Robolectric.buildActivity(EventDetail.class, tapFirst(favorites.get(), R.id.rvfavevents, 1)).setup().get();
        assertEquals("Gulf Tech Expo", text(event, R.id.tvetitle));
        DirectoryDetail company = Robolectric.buildActivity(DirectoryDetail.class, tapFirst(favorites.get(), R.id.rvfavdirectory, 1)).setup().get();
        assertEquals("Creek Palace Hotel", text(company, R.id.tvdir_name));

        // taken off in the detail, gone when the list shows again
        event.findViewById(R.id.tvefav).performClick();
        // Pausing and resuming makes the screen read the favourites again, so the unstarred event
        // is gone.
        favorites.pause().resume();
        assertEquals(0, ((RecyclerView) favorites.get().findViewById(R.id.rvfavevents)).getAdapter().getItemCount());
    }
}
