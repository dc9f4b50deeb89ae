/*
 * Exercises finding business partners: a search word and sector and country filters fill a grid of
 * users with distance and picture, a failed search leaves the grid consistent, and a recycled row
 * is rebound. The map fragment reached from the drawer turns nearby users into markers through
 * DirectoryTest's map shadow and fake map, and profiles are opened for a partner and, with the
 * ChatTest service, for a group. Screens are reached from WelcomeActivity to HomeActivity to a
 * tile, and rows() ties each action to the new adapter that the server's answer installs in the
 * grid.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.activities.messages.ChatTest;
import com.zenredex.dubai.activities.profile.ProfileActivity;
import com.zenredex.dubai.adapters.UserAdapter;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.Files.cache.ImageLoader;
import com.zenredex.dubai.helpers.Files.cache.MemoryCache;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Business partners (home tile 2), nearby users on a map and profiles, for user 1 (token-1) standing in Dubai;
 * a group's profile for a member of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    @Rule
    public TestServer testServer = new TestServer();
    /** The chat service of a group member, for a group's profile. */
    private final ChatTest chat = new ChatTest();

    @Before
    public void signInInDubai() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        // This fix differs slightly from EventsTest's; distances asserted below, such as 917 mtr,
        // are measured from this point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location dubai = new Location(LocationManager.GPS_PROVIDER);
        dubai.setLatitude(25.1972);
        dubai.setLongitude(55.2744);
        shadowOf(locations).simulateLocation(dubai);
    }

    @After
    public void stop() {
        // Runs after every test, whether or not it used the chat service.
        chat.stop();
    }

    private static HomeActivity home() {
        // WelcomeActivity is the entry screen; the intent it starts is built into the HomeActivity
        // the tests use.
        Intent home = shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Launcher, home menu, the Find Business Partners tile. */
    private static MyHomeActivity openPartners() {
        HomeActivity menu = home();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = menu.findViewById(R.id.rvmainmenucategory);
        // Position 1 is the second tile; half a second of looper time lets the tap start its
        // activity.
        tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llmainmenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Robolectric.buildActivity(MyHomeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView grid(MyHomeActivity partners) {
        // R.id.ConversationsList holds the grid of found users on this screen.
        return partners.findViewById(R.id.ConversationsList);
    }

    /** Does what asks the server, waits for the grid it answers and gives one text of each row. */
    private static List<String> rows(MyHomeActivity partners, Runnable action, int text) throws Exception {
        // The adapter from before the action is kept so the wait ends only once a new adapter
        // instance replaces it; an action that installs no new adapter keeps the wait going.
        RecyclerView.Adapter<?> before = grid(partners).getAdapter();
        action.run();
        TestServer.waitFor(() -> grid(partners).getAdapter() != before);
        return texts(partners, text);
    }

    private static List<String> texts(MyHomeActivity partners, int text) {
        List<String> texts = new ArrayList<>();
        // Each row's text is read through its view holder, so all rows have to be laid out in the
        // grid.
        for (int i = 0; i < grid(partners).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) grid(partners).findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static void search(MyHomeActivity partners, String word) {
        ((EditText) partners.findViewById(R.id.etsearch)).setText(word);
        partners.findViewById(R.id.btnsearch).performClick();
    }

    /** Taps a filter button and the entry of that name in the list it opens. */
    private static void pick(MyHomeActivity partners, int button, String entry) {
        partners.findViewById(button).performClick();
        // pick runs inside a Runnable handed to rows, which cannot throw checked exceptions, so an
        // interrupted wait is rethrown unchecked.
        try {
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.spinnerlist) != null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerlist);
        for (int i = 0; i < list.getCount(); i++) {
            // Every entry whose text equals entry is clicked; with no match nothing is clicked and
            // the dialog stays open.
            if (entry.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
    }

    @Test
    public void aWordFindsPartnersWithTheirDistanceAndPicture() throws Exception {
        MyHomeActivity partners = openPartners();
        assertEquals("Find Business Partners", MyHomeActivity.tvheading.getText().toString());
        // Without filters the detail line reads Any for both country and sector.
        assertEquals("Any Country / Any Sector", MyHomeActivity.tvdetail.getText().toString());
        // The upper-case word TECH brings back two users, both in the Technology sector.
        assertEquals(List.of("Sara Malik", "Lina Farah"), rows(partners, () -> search(partners, "TECH"), R.id.username));
        assertEquals(List.of("Technology", "Technology"), texts(partners, R.id.companyName));
        // Distances of a kilometre or more are shown in km.
        assertEquals(List.of("870 km", "362 km"), texts(partners, R.id.txtDistance));
        // A user without a usable position shows Not available instead of a distance.
        assertEquals(List.of("Not available"), rows(partners, () -> search(partners, "mumbai"), R.id.txtDistance));
        assertEquals(List.of("Omar Nasser"), rows(partners, () -> search(partners, "nasser"), R.id.username));
        // Below a kilometre the distance is shown in metres with the mtr unit.
        assertEquals(List.of("917 mtr"), texts(partners, R.id.txtDistance));
        // the round picture replaces the letter, and is kept as a file; Picasso hands it over after a batch delay
        TestServer.waitFor(() -> {
            // Each poll moves the looper 250 ms so the batched image delivery can run before the
            // cache is checked for the file.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ImageLoader.GetCachedBitmapImageFilePath(new MemoryCache(), "user_omar.png", partners, 2, "ur", "rpr") != null;
        });
        ImageView picture = grid(partners).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_image);
        // Once delivered, the row's image view holds a bitmap drawable.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void filtersNarrowTheSearchAndAnEmptySearchIsRefused() throws Exception {
        MyHomeActivity partners = openPartners();
        // An empty search word is refused with a toast and sends no request, so the grid never
        // gets an adapter.
        partners.findViewById(R.id.btnsearch).performClick();
        assertEquals("Enter any search word", ShadowToast.getTextOfLatestToast());
        assertNull(grid(partners).getAdapter());

        // Each filter choice starts a new search: Construction alone gives one user, adding Saudi
        // Arabia gives none, and Any Sector within Saudi Arabia gives one.
        assertEquals(List.of("Omar Nasser"), rows(partners, () -> pick(partners, R.id.btnfilter, "Construction"), R.id.username));
        // The detail line joins the chosen country and sector with a slash.
        assertEquals("Any Country / Construction", MyHomeActivity.tvdetail.getText().toString());
        assertEquals(List.of(), rows(partners, () -> pick(partners, R.id.btnfiltercountry, "Saudi Arabia"), R.id.username));
        assertEquals(List.of("Sara Malik"), rows(partners, () -> pick(partners, R.id.btnfilter, "Any Sector"), R.id.username));
        assertEquals("Saudi Arabia / Any Sector", MyHomeActivity.tvdetail.getText().toString());
    }

    @Test
    public void aSearchThatFailsLeavesTheGridAsItsListIs() throws Exception {
        MyHomeActivity partners = openPartners();
        assertEquals(List.of("Sara Malik", "Lina Farah"), rows(partners, () -> search(partners, "TECH"), R.id.username));
        // With the server stopped, the next search fails.
        testServer.server.stop();
        search(partners, "nasser");
        // The wait is for the progress dialog to close after the failure.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The grid still has one child view per adapter row, so the failure left the shown list
        // and its adapter in step.
        assertEquals(grid(partners).getAdapter().getItemCount(), grid(partners).getChildCount());
    }

    @Test
    public void aRowWithoutSectorOrLongitudeShowsItsCityInARecycledView() {
        MyHomeActivity partners = openPartners();
        // Gson parses this leniently, so unquoted names and single-quoted strings are accepted;
        // the second user has no sector, latitude or longitude.
        ArrayList<JoinModel> users = new Gson().fromJson("[{user_id: 2, username: 'Omar Nasser', sector_name: 'Construction',"
                + " latitude: '25.2048', longitude: '55.2708', city: 'Dubai'}, {user_id: 9, username: 'Rami Saad', city: 'Mumbai'}]",
                new TypeToken<ArrayList<JoinModel>>() {}.getType());
        UserAdapter adapter = new UserAdapter(partners, users);
        // The grid serves only as the parent for inflating the row, and one holder is bound twice
        // as a recycled row would be.
        UserAdapter.DataObjectHolder row = adapter.onCreateViewHolder(grid(partners), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("917 mtr", ((TextView) row.itemView.findViewById(R.id.txtDistance)).getText().toString());
        adapter.onBindViewHolder(row, 1);
        // The three texts are joined with bars: the name, an empty sector, and the city shown in
        // the distance field.
        assertEquals("Rami Saad||Mumbai", ((TextView) row.itemView.findViewById(R.id.username)).getText() + "|"
                + ((TextView) row.itemView.findViewById(R.id.companyName)).getText() + "|"
                + ((TextView) row.itemView.findViewById(R.id.txtDistance)).getText());
    }

    /**
     * The maps package is instrumented so DirectoryTest.ShadowMapView can shadow the map view; its
     * static fields hold the map-ready callback and the lifecycle calls it saw.
     */
    @Test
    @Config(shadows = DirectoryTest.ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void nearbyUsersBecomeMarkers() throws Exception {
        HomeActivity home = home();
        HomeActivity.ivdrawer.performClick();
        // Drawer entry 7 puts UserMapFragment into R.id.content_frame.
        shadowOf((ListView) home.findViewById(R.id.drawer_list)).performItemClick(7);
        shadowOf(Looper.getMainLooper()).idle();
        UserMapFragment map = (UserMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Partners nearby", HomeActivity.tvheading.getText().toString());
        // the location Play services would give once connected
        map.latitude = 25.1972;
        map.longitude = 55.2744;
        // The callback is cleared first so the wait below ends only on the one that
        // getnearbyfriends leads to.
        DirectoryTest.ShadowMapView.ready = null;
        map.getnearbyfriends();
        TestServer.waitFor(() -> DirectoryTest.ShadowMapView.ready != null);
        // Earlier markers are dropped so only those added by this onMapReady are counted.
        DirectoryTest.markers.clear();
        // Running the callback on DirectoryTest's fake map adds one marker per nearby user, in the
        // order asserted below.
        DirectoryTest.ShadowMapView.ready.onMapReady(DirectoryTest.fakeMap());
        List<String> titles = new ArrayList<>();
        DirectoryTest.markers.forEach(marker -> titles.add(marker.getTitle()));
        assertEquals(List.of("Omar Nasser", "Khalid Rahman"), titles);
        MarkerOptions khalid = DirectoryTest.markers.get(1);
        // The snippet stacks three fields on separate lines.
        assertEquals("Deira Trading Co\nTrading\nBuyer", khalid.getSnippet());
        assertEquals(55.3095, khalid.getPosition().longitude, 1e-9);
        // the marker pictures were downloaded once and kept
        assertNotNull(ImageLoader.GetCachedBitmapImageFilePath(new MemoryCache(), "user_khalid.png", home, 4, "ur", "rpr"));
        // the map is paused and destroyed with the fragment
        DirectoryTest.ShadowMapView.calls.clear();
        // commitNow removes the fragment at once, so its map view has seen pause and then destroy
        // before the assertion runs.
        home.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        assertEquals(List.of("pause", "destroy"), DirectoryTest.ShadowMapView.calls);
    }

    @Test
    public void aPartnersProfileShowsTheServersContact() throws Exception {
        MyHomeActivity partners = openPartners();
        // Only the search answer is awaited here; its rows are not checked.
        rows(partners, () -> search(partners, "omar"), R.id.username);
        grid(partners).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profileLayout).performClick();
        Intent open = shadowOf(partners).getNextStartedActivity();
        // With true as the default, this passes only if the extra is present and false.
        assertFalse(open.getBooleanExtra("isGroup", true));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        // The profile fills in after its own request; a non-empty phone field marks the answer.
        TestServer.waitFor(() -> text(profile, R.id.profile_phone).length() > 0);
        assertEquals("Omar Nasser", text(profile, R.id.profile_name));
        assertEquals("+971501110002", text(profile, R.id.profile_phone));
        assertEquals("Available", text(profile, R.id.profile_status));
        // The contact is also stored in Realm under id 2; the instance obtained here is closed
        // after the query.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        assertEquals("Omar Nasser", realm.where(ContactsModel.class).equalTo("id", 2).findFirst().getUsername());
        realm.close();
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void aGroupsProfileShowsTheHubsGroupAndAnUnknownUserAToast() throws Exception {
        // Signs in through the ChatTest service as a group member before the group profile is
        // opened.
        chat.signInToTheGroups();
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("groupID", 102).putExtra("isGroup", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, group).setup().get();
        assertEquals("Hall 3 Stand Crew", text(profile, R.id.profile_name));
        ListView members = profile.findViewById(R.id.profile_members);
        // Members are listed by phone number, and position 1 holds the expected member's number.
        assertEquals("+971501110004", members.getItemAtPosition(1));
        // A group profile hides the phone row.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_phone).getVisibility());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userID", 99);
        // User 99 is unknown to the server, so the screen shows an error toast instead of a
        // profile.
        Robolectric.buildActivity(ProfileActivity.class, unknown).setup();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast carries its own view, so its text is read from that view's first child rather
        // than through getTextOfLatestToast.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("Oops, something went wrong", toast.getText().toString());
    }
}
