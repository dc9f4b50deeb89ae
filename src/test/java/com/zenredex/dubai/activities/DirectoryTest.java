/*
 * Tests the company directory from the home menu's third tile: category grid, country filter,
 * search, company lists, detail, rating, stars and maps, all against the TestServer backend.
 * openDirectory walks launcher, home and tile, and category and detail then tap rows and build the
 * started screens. Static state in expoGnr, AppConst and the marker list outlives a test, so
 * signIn and the map test reset what they depend on. The map test swaps MapView for ShadowMapView
 * and builds a GoogleMap over dynamic proxies so markers can be counted without Play services.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.DirectoryPojo;
import com.zenredex.dubai.sqlite.DirectoryIUDS;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The directory (home tile 3) on the backend replacement's seed, for user 1 (token-1) in the United Arab Emirates. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Every test runs as user 1 with token-1, and the cached category list and country filter,
     * which are static, start empty.
     */
    @Before
    public void signIn() {
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        PreferenceManager.setID(RuntimeEnvironment.getApplication(), 1);
        expoGnr.setdcatlist(null);
        expoGnr.setDirectoryCountryName(null);
    }

    /** Launcher, home menu, the Companies tile: the category grid once loaded. */
    private static MyHomeActivity openDirectory() throws Exception {
        Intent home = shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()).getNextStartedActivity();
        HomeActivity menu = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Lets posted work run before the home tiles are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitForHome();
        RecyclerView tiles = menu.findViewById(R.id.rvmainmenucategory);
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llmainmenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MyHomeActivity directory = Robolectric.buildActivity(MyHomeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // A row count above zero means the categories have come back from the server.
        TestServer.waitFor(() -> rows(directory, R.id.rvdirectorycategory, R.id.tvdcatnm).size() > 0);
        return directory;
    }

    /** The texts of one view in each row of a list on screen. */
    private static List<String> rows(Activity screen, int list, int text) {
        List<String> texts = new ArrayList<>();
        RecyclerView rv = screen.findViewById(list);
        // A missing list or adapter gives an empty list, so waitFor can poll before the list
        // exists.
        for (int i = 0; rv != null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static View row(Activity screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a category and waits for its companies. */
    private static MyHomeActivity category(MyHomeActivity directory, int position) throws Exception {
        row(directory, R.id.rvdirectorycategory, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> rows(directory, R.id.rvdirectory, R.id.tvdnm).size() > 0);
        return directory;
    }

    /** Taps a company row and opens the detail it starts. */
    private static ActivityController<DirectoryDetail> detail(MyHomeActivity directory, int position) {
        row(directory, R.id.rvdirectory, position).performClick();
        // The detail is built from the intent the row click started, and the controller is
        // returned so a test can destroy it.
        return Robolectric.buildActivity(DirectoryDetail.class, shadowOf(directory).getNextStartedActivity()).setup();
    }

    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // "(hidden)" stands for a view that is not visible, so tests compare one string whether a
        // field is shown or not.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void categoriesWithTheCountryFilter() throws Exception {
        MyHomeActivity directory = openDirectory();
        assertEquals("Companies", MyHomeActivity.tvheading.getText().toString());
        // The default country filter is the signed-in user's country.
        assertEquals("United Arab Emirates", MyHomeActivity.tvdetail.getText().toString());
        assertEquals(List.of("Hotels", "Restaurants", "Shopping", "Banks"), rows(directory, R.id.rvdirectorycategory, R.id.tvdcatnm));

        shadowOf(directory).clickMenuItem(R.id.filter_country);
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerlist);
        assertEquals("Any Country", countries.getItemAtPosition(0));
        // The first entry removes the country filter, so the category then lists companies from
        // every country.
        shadowOf(countries).performItemClick(0);
        assertEquals("Any Country", MyHomeActivity.tvdetail.getText().toString());
        assertEquals(List.of("Marina Spice Kitchen", "Muttrah Fish Grill"), rows(category(directory, 1), R.id.rvdirectory, R.id.tvdnm));
    }

    @Test
    public void searchCompaniesByName() throws Exception {
        MyHomeActivity directory = openDirectory();
        ((TextView) directory.findViewById(R.id.etsearch)).setText("HOTEL");
        directory.findViewById(R.id.btnsearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> rows(directory, R.id.rvdirectory, R.id.tvdnm).size() > 0);
        assertEquals("Search", MyHomeActivity.tvheading.getText().toString());
        assertEquals(List.of("Creek Palace Hotel"), rows(directory, R.id.rvdirectory, R.id.tvdnm));
    }

    @Test
    public void companiesOfACategoryWithDistance() throws Exception {
        MyHomeActivity directory = category(openDirectory(), 2);
        assertEquals("Shopping", MyHomeActivity.tvheading.getText().toString());
        assertEquals(List.of("Deira Gold Traders", "City Centre Deira", "Old Spice Souk"), rows(directory, R.id.rvdirectory, R.id.tvdnm));
        // The first company shows no distance, and the second shows its distance with two decimals
        // and "km".
        assertEquals(View.GONE, row(directory, R.id.rvdirectory, 0).findViewById(R.id.tvdistance).getVisibility());
        assertEquals("8.50 km", rows(directory, R.id.rvdirectory, R.id.tvdistance).get(1));
    }

    @Test
    public void companyDetailCountsTheView() throws Exception {
        DirectoryDetail detail = detail(category(openDirectory(), 0), 0).get();
        assertEquals("Creek Palace Hotel", text(detail, R.id.tvdir_name));
        // Contact and view count are shown with a leading space.
        assertEquals(" +971 4 555 0101", text(detail, R.id.tvdir_contact));
        assertEquals(" 12", text(detail, R.id.tvdir_viewed));
        assertEquals("2 voted", text(detail, R.id.ratingcount));
        assertEquals("Creek views, 210 rooms and a business centre.", text(detail, R.id.tvedesc));
        String viewed = "12";
        // The server counts the view asynchronously, so the count is fetched up to 100 times until
        // it moves from 12.
        for (int i = 0; i < 100 && viewed.equals("12"); i++) {
            viewed = company("Creek Palace Hotel").getViewed();
        }
        assertEquals("13", viewed);
    }

    @Test
    public void googleEntriesTakePhoneWebsiteAndHoursFromPlaceDetails() throws Exception {
        MyHomeActivity directory = category(openDirectory(), 2);
        DirectoryDetail place = detail(directory, 1).get();
        // Phone, website and hours come from place details fetched after the screen opens, so the
        // test waits for the hours text.
        TestServer.waitFor(() -> text(place, R.id.tvopening).equals("Open Now"));
        assertEquals("04 295 1010", text(place, R.id.tvdir_contact));
        assertEquals("https://citycentredeira.example", text(place, R.id.tvdir_website));

        // An entry whose place details have none of these fields hides all three views.
        DirectoryDetail sparse = detail(directory, 2).get();
        TestServer.waitFor(() -> text(sparse, R.id.tvdir_website).equals("(hidden)"));
        assertEquals("(hidden)", text(sparse, R.id.tvdir_contact));
        assertEquals("(hidden)", text(sparse, R.id.tvopening));
    }

    @Test
    public void ratingShowsTheServersAverageAndCount() throws Exception {
        DirectoryDetail detail = detail(category(openDirectory(), 0), 0).get();
        assertEquals("4.5", text(detail, R.id.rating));
        ((RatingBar) detail.findViewById(R.id.ratingbar_dir)).setRating(2f);
        // The average is over all votes: (4.5 × 2 + 2) / 3 = 3.67, shown as 3.7 with three votes.
        TestServer.waitFor(() -> text(detail, R.id.rating).equals("3.7"));
        assertEquals("3 voted", text(detail, R.id.ratingcount));
        // a second vote of the same user replaces the first
        ((RatingBar) detail.findViewById(R.id.ratingbar_dir)).setRating(5f);
        // The second vote replaces the first: (4.5 × 2 + 5) / 3 = 4.67, and the count stays at 3.
        TestServer.waitFor(() -> text(detail, R.id.rating).equals("4.7"));
        assertEquals("3 voted", text(detail, R.id.ratingcount));
    }

    @Test
    public void starredStateSurvivesReopeningTheDetail() throws Exception {
        MyHomeActivity directory = category(openDirectory(), 0);
        ActivityController<DirectoryDetail> first = detail(directory, 0);
        first.get().findViewById(R.id.tvdfav).performClick();
        assertTrue(starred(first.get()));
        // The first detail is destroyed before the second opens, so the star has to come from
        // storage.
        first.pause().stop().destroy();
        DirectoryDetail again = detail(directory, 0).get();
        assertTrue(starred(again));
        again.findViewById(R.id.tvdfav).performClick();
        assertFalse(starred(again));
    }

    private static boolean starred(DirectoryDetail detail) {
        // A company counts as starred when the star's text colour equals colorPrimary.
        return ((TextView) detail.findViewById(R.id.tvdfav)).getCurrentTextColor() == detail.getResources().getColor(R.color.colorPrimary);
    }

    @Test
    public void googleEntriesAreStarredAndUnstarredByPlaceId() throws Exception {
        DirectoryDetail place = detail(category(openDirectory(), 2), 1).get();
        place.findViewById(R.id.tvdfav).performClick();
        assertTrue(starred(place));
        // another Google entry, with the same id "NA", is not starred
        DirectoryPojo other = new DirectoryPojo("NA", "", "place-spice-souk", "", "", "", "", "", "", "none", "", "none", "");
        // Two instances are used so each call's database can be checked for being closed.
        DirectoryIUDS lookup = new DirectoryIUDS(), stored = new DirectoryIUDS();
        // The lookup compares by place id, so an entry with the same "NA" id but another place id
        // is not found.
        assertFalse(lookup.CheckDirectory(other, place));
        // Only the starred place is stored.
        assertEquals(1, stored.getDirectory(place).size());
        // each closes the database it opened
        assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(lookup, "mDb")).isOpen());
        assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(stored, "mDb")).isOpen());
        place.findViewById(R.id.tvdfav).performClick();
        assertFalse(starred(place));
    }

    @Test
    public void detailWithoutASelectionCloses() {
        AppConst.selDirectory = null;
        // With no selected company in AppConst either detail screen finishes as soon as it is
        // created.
        assertTrue(Robolectric.buildActivity(DirectoryDetail.class).setup().get().isFinishing());
        AppConst.selcompany = null;
        assertTrue(Robolectric.buildActivity(CompanyDetail.class).setup().get().isFinishing());
    }

    /** The company of this name as the server answers it now. */
    private static DirectoryPojo company(String name) throws Exception {
        DirectoryPojo filter = new DirectoryPojo();
        filter.setCompany_name(name);
        List<List<DirectoryPojo>> answer = new ArrayList<>();
        // The filter carries only the company name, so the server answers with the companies
        // matching it.
        APIService.createServiceNew(DirectoryAPI.class).directoryByCatNew(GeneralParams.newPrmClass("BusinessF.companies.get_companies_app",
                "token-1", filter, "", "", "", "", "", "", "", ""), new Callback<GeneralResponseD<List<DirectoryPojo>>>() {
            @Override
            public void success(GeneralResponseD<List<DirectoryPojo>> reply, Response response) {
                answer.add(reply.getD());
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure adds null so the wait below ends either way.
                answer.add(null);
            }
        });
        TestServer.waitFor(() -> !answer.isEmpty());
        return answer.get(0).get(0);
    }

    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void companiesOnAMapAndOnePlaceOnAMap() throws Exception {
        // The map screens are given location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyHomeActivity directory = category(openDirectory(), 2);
        shadowOf(directory).clickMenuItem(R.id.item_map);
        shadowOf(Looper.getMainLooper()).idle();
        DirectoryMapFragment map = (DirectoryMapFragment) directory.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // the location Play services would give once connected
        map.latitude = 25.1972;
        map.longitude = 55.2744;
        // Loads the companies for the map using the coordinates set above.
        map.getDirectory();
        // The marker list is static and shared, so it is emptied before each map is made ready.
        markers.clear();
        // The callback the shadow caught on getMapAsync is handed a map that records markers.
        ShadowMapView.ready.onMapReady(fakeMap());
        assertEquals(2, markers.size());
        assertEquals("City Centre Deira", markers.get(0).getTitle());
        // Markers keep the order the companies come in; the second's longitude is checked.
        assertEquals(55.2974, markers.get(1).getPosition().longitude, 1e-9);
        // the map is paused and destroyed with the fragment
        ShadowMapView.calls.clear();
        // commitNow removes the fragment at once, so its map's pause and destroy have been called
        // before the check.
        directory.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        assertEquals(List.of("pause", "destroy"), ShadowMapView.calls);

        DirectoryDetail detail = detail(category(openDirectory(), 0), 0).get();
        detail.findViewById(R.id.btndir_map).performClick();
        MapsActivity place = Robolectric.buildActivity(MapsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Creek Palace Hotel", ((Toolbar) place.findViewById(R.id.toolbar)).getTitle().toString());
        markers.clear();
        // The place screen's callback is called directly, and its one marker must sit at the
        // company's latitude.
        place.onMapReady(fakeMap());
        assertEquals(25.2285, markers.get(0).getPosition().latitude, 1e-9);
    }

    /** Catches the map callback, which Google Play services would answer on a device. */
    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        /**
         * The callback is static so the test can reach it after the fragment has asked for the
         * map.
         */
        static OnMapReadyCallback ready;
        /**
         * Static and shared, so the test clears it before the calls it checks.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            ready = callback;
        }

        @Implementation
        protected void onPause() {
            calls.add("pause");
        }

        @Implementation
        protected void onDestroy() {
            calls.add("destroy");
        }
    }

    /**
     * Every proxy's addMarker writes here, so tests clear it before a map is made ready.
     */
    static final List<MarkerOptions> markers = new ArrayList<>();

    /** A GoogleMap over a stand-in of the Play services map that keeps the markers it is handed. */
    static GoogleMap fakeMap() {
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(stub(com.google.android.gms.internal.maps.zze.class));
        // GoogleMap wraps the delegate proxy, so markers the code adds reach the list above.
        return new GoogleMap(stub(IGoogleMapDelegate.class));
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        // Each method call on the proxy is answered by this handler, by method name and return
        // type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getName().equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
                // The marker returned is itself a proxy, so calls on it are answered by the same
                // rules.
                return stub(com.google.android.gms.internal.maps.zzt.class);
            }
            if (method.getReturnType() == IObjectWrapper.class) {
                // Methods returning an IObjectWrapper get their own method name wrapped.
                return ObjectWrapper.wrap(method.getName());
            }
            // Boolean, int and float results are false or zero; every other return type, and void,
            // gets null from the map lookup.
            return Map.of(boolean.class, false, int.class, 0, float.class, 0f).get(method.getReturnType());
        });
    }
}
