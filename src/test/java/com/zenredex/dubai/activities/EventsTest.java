/*
 * Drives the events part of the app under Robolectric: a signed-in user with a GPS fix in Dubai
 * opens the events screen from the home menu, and the tests check the list, the month calendar's
 * per-day markers, the country filter, the day toast, the detail screen with its star and map
 * link, a recycled list row, and the path through the event categories. Shared static helpers open
 * the screen, page the calendar to January 2027 and find a day's cell in the pager's grids. The
 * screens report through static fields such as MyHomeActivity.tvheading and AppConst.selEvent, so
 * the @Before resets AppConst.eventlist before every test.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.adapters.EventAdapter;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.EventPojo;
import com.zenredex.dubai.sqlite.EventIUDS;

import hirondelle.date4j.DateTime;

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
import java.util.Arrays;
import java.util.Calendar;

/** Events (home tile 5): list and calendar, a day's events, detail, categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EventsTest {

    @Rule
    public TestServer testServer = new TestServer();

    /** A user of the United Arab Emirates (country id 1), in Dubai. */
    @Before
    public void signIn() {
        // Signs in as user 1 with token-1 through the app's preferences, so the requests the
        // screens make below carry that identity.
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        // AppConst.eventlist is a static field, so it is cleared before each test; otherwise a
        // list stored there could show up in a screen opened later.
        AppConst.eventlist = null;
        // Location permission, an enabled GPS provider and a simulated fix give the app a
        // position; distances asserted later, such as 870 km, are measured from this point.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location dubai = new Location(LocationManager.GPS_PROVIDER);
        dubai.setLatitude(25.2048);
        dubai.setLongitude(55.2708);
        shadowOf(locations).simulateLocation(dubai);
    }

    /**
     * Moves the main looper one second of simulated time, running posted and delayed work such as
     * adapter updates and dialog steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Home menu → Calendar tile → the events screen, once the server's events are listed. */
    static MyHomeActivity openEvents(int count) throws Exception {
        // HomeActivity is built through its full start-up; the idle and waitForHome let its menu
        // settle before a tile is tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        TestServer.waitForHome();
        RecyclerView tiles = home.findViewById(R.id.rvmainmenucategory);
        // Adapter position 4 is the fifth tile, and the click goes to the tile's R.id.llmainmenu
        // view rather than to the row itself.
        tiles.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.llmainmenu).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The tile's number travels as the intent's action, here "5", and the screen built from
        // that intent is the events page.
        assertEquals("5", next.getAction());
        MyHomeActivity events = Robolectric.buildActivity(MyHomeActivity.class, next).setup().get();
        RecyclerView list = events.findViewById(R.id.rveventsfav);
        // Blocks until the server's answer has become an adapter with exactly count rows.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        idle();
        return events;
    }

    /** Turns the calendar with its arrows from this month to January 2027, the month of the seed's events. */
    static void showJanuary2027(Activity events) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January 2027 counts as 2027 * 12 + 0 and months is the
        // signed distance from the current month; a current month 22 months earlier gives 22
        // right-arrow clicks, a later month gives a negative value and left-arrow clicks, and
        // January 2027 itself gives none.
        int months = 2027 * 12 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        View arrow = events.findViewById(months > 0 ? R.id.calendar_right_arrow : R.id.calendar_left_arrow);
        for (int i = 0; i < Math.abs(months); i++) {
            arrow.performClick();
        }
        idle();
        // The header confirms the paging landed on the intended month.
        assertEquals("January 2027", ((TextView) events.findViewById(R.id.calendar_month_year_textview)).getText().toString());
    }

    /** The pager's grid of the month, told by its 15th. */
    static GridView monthGrid(Activity events, int year, int month) {
        // The infinite pager keeps several month grids as children at once, so each one is
        // searched for the 15th, a day only its own month's grid contains, unlike the spill-over
        // days at a grid's edges.
        ViewGroup pager = events.findViewById(R.id.months_infinite_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (position(grid, DateTime.forDateOnly(year, month, 15)) >= 0) {
                return grid;
            }
        }
        throw new AssertionError("no grid of " + year + "-" + month);
    }

    /**
     * Linear search over the grid's adapter items, which are date4j DateTime values compared with
     * equals; returns -1 when the day is not in the grid.
     */
    static int position(GridView grid, DateTime day) {
        for (int p = 0; p < grid.getCount(); p++) {
            if (day.equals(grid.getItemAtPosition(p))) {
                return p;
            }
        }
        return -1;
    }

    static View cell(GridView january, int day) {
        // GridView children are only the views on screen, so the adapter position is shifted by
        // the first visible position to get the child index; the day must be in the grid and laid
        // out.
        return january.getChildAt(position(january, DateTime.forDateOnly(2027, 1, day)) - january.getFirstVisiblePosition());
    }

    static int dots(GridView january, int day) {
        // The child count of the cell's R.id.lladd container is what these tests read as the
        // number of events marked on that day.
        return ((ViewGroup) cell(january, day).findViewById(R.id.lladd)).getChildCount();
    }

    static void tapDay(GridView january, int day) {
        int p = position(january, DateTime.forDateOnly(2027, 1, day));
        // Clicks the cell as the grid's item listener would receive it, passing the position also
        // as the row id.
        january.performItemClick(cell(january, day), p, p);
    }

    static String title(RecyclerView list, int row) {
        // Reads a row's title through its view holder, so the row must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvertitle)).getText().toString();
    }

    @Test
    public void eventsOfTheUsersCountryFillListAndCalendarAndTheCountryFilterReloadsBoth() throws Exception {
        // Three events are expected for the user's own country, the United Arab Emirates.
        MyHomeActivity events = openEvents(3);
        assertEquals("Events", MyHomeActivity.tvheading.getText().toString());
        assertEquals("United Arab Emirates", MyHomeActivity.tvdetail.getText().toString());
        RecyclerView list = events.findViewById(R.id.rveventsfav);
        assertEquals("Gulf Tech Expo", title(list, 0));
        showJanuary2027(events);
        GridView january = monthGrid(events, 2027, 1);
        // For this country the 18th carries one event, the 20th two and the 22nd none.
        assertEquals(1, dots(january, 18));
        assertEquals(2, dots(january, 20));
        assertEquals(0, dots(january, 22));

        // Switching to Saudi Arabia reloads both views: the list drops to two rows and the same
        // grid instance now marks the 20th and 22nd once each and the 18th not at all.
        chooseCountry(events, "Saudi Arabia");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("Saudi Arabia", MyHomeActivity.tvdetail.getText().toString());
        assertEquals("Riyadh Trade Show", title(list, 0));
        assertEquals(0, dots(january, 18));
        assertEquals(1, dots(january, 20));
        assertEquals(1, dots(january, 22));

        // Any Country lifts the country restriction: six events, with three marked on the 20th.
        chooseCountry(events, "Any Country");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        idle();
        assertEquals(3, dots(january, 20));

        // The add menu item starts AddNewEvent; its intent is built into an activity to check the
        // title.
        shadowOf(events).clickMenuItem(R.id.add_new_event);
        Intent add = shadowOf(events).getNextStartedActivity();
        assertEquals("New Event", text(Robolectric.buildActivity(AddNewEvent.class, add).setup().get(), R.id.tvmaintitle));
    }

    private static void chooseCountry(Activity events, String name) throws Exception {
        // Opens the country dialog from the options menu and waits until it is showing before
        // reading its list.
        shadowOf(events).clickMenuItem(R.id.filter_event_country);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerlist);
        for (int i = 0; i < countries.getCount(); i++) {
            if (name.equals(countries.getItemAtPosition(i))) {
                // The entry is clicked with no view and its position passed as the id too; the
                // first entry whose text equals name is chosen, and an absent name fails the test.
                countries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no country " + name);
    }

    @Test
    public void tappingADayToastsTheTitlesOfItsEventsOnly() throws Exception {
        MyHomeActivity events = openEvents(3);
        showJanuary2027(events);
        GridView january = monthGrid(events, 2027, 1);
        tapDay(january, 20);
        // The toast joins the titles of the day's events with a bare comma, in list order.
        assertEquals("Gulf Tech Expo,Dubai Food Fair", ShadowToast.getTextOfLatestToast());
        // The 24th has no events, so tapping it adds no toast and the count stays at one.
        tapDay(january, 24);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void detailShowsTheEventKeepsItsStarAndOpensTheMap() throws Exception {
        MyHomeActivity events = openEvents(3);
        RecyclerView list = events.findViewById(R.id.rveventsfav);
        // Row 0 opens EventDetail; its intent is built into an activity so the detail fields can
        // be read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(events).getNextStartedActivity();
        EventDetail detail = Robolectric.buildActivity(EventDetail.class, open).setup().get();
        assertEquals("Gulf Tech Expo", text(detail, R.id.tvetitle));
        assertEquals("18 Jan, 2027", text(detail, R.id.tvedate));
        assertEquals("21 Jan, 2027", text(detail, R.id.tvendate));
        assertEquals("Dubai", text(detail, R.id.tvelocation));
        assertEquals("+971 4 555 0101", text(detail, R.id.tvecontact));
        assertEquals("Cloud, AI and devices from 400 exhibitors.", text(detail, R.id.tvedesc));
        ImageView image = detail.findViewById(R.id.eventimg);
        // Picasso hands its results over in batches after a delay, so the clock has to move on.
        for (int i = 0; i < 100 && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 32; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each round moves the looper 100 ms and sleeps 20 ms of real time so the background
            // download can progress; after at most 100 rounds the bitmap must be 32 pixels wide.
            Thread.sleep(20);
        }
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        TextView star = detail.findViewById(R.id.tvefav);
        // The star counts as set when its text colour equals colorPrimary; it starts unset.
        int starred = detail.getResources().getColor(R.color.colorPrimary);
        assertTrue(star.getCurrentTextColor() != starred);
        star.performClick();
        assertEquals(starred, star.getCurrentTextColor());
        // A second EventDetail from the same intent shows the star still set, so the state is read
        // back rather than held by the first activity.
        EventDetail again = Robolectric.buildActivity(EventDetail.class, open).setup().get();
        assertEquals(starred, ((TextView) again.findViewById(R.id.tvefav)).getCurrentTextColor());
        again.findViewById(R.id.tvefav).performClick();
        // Unstarring from the second screen removes AppConst.selEvent from the store that
        // EventIUDS.CheckEvent queries.
        assertFalse(new EventIUDS().CheckEvent(AppConst.selEvent, detail));

        detail.findViewById(R.id.btnevent_map).performClick();
        // The map button starts MapsActivity with coordinates, address and place name as string
        // extras.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("25.2285", map.getStringExtra("latitude"));
        assertEquals("55.2867", map.getStringExtra("longitude"));
        assertEquals("Dubai", map.getStringExtra("address"));
        assertEquals("Gulf Tech Expo", map.getStringExtra("placename"));
    }

    @Test
    public void aRecycledEventRowLosesTheDistanceOfItsFormerEvent() {
        // A MyHomeActivity serves only as context for the adapter; no server answer is awaited.
        MyHomeActivity screen = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        EventAdapter adapter = new EventAdapter(screen, new ArrayList<>(Arrays.asList(
                new EventPojo("1", "Fair", "", "2027-01-18", null, "10:00:00", "Dubai", "25.2285", "55.2867", "", "", "", "1"),
                new EventPojo("2", "Talk", "", "2027-01-20", null, "10:00:00", "Dubai", "25.2285", "55.2867", "", "", "", ""))));
        // One view holder is bound to row 0 and then row 1, as a RecyclerView does when it
        // recycles a row.
        EventAdapter.DataObjectHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        TextView distance = row.itemView.findViewById(R.id.tverdistance);
        assertFalse(distance.getText().toString().isEmpty());
        adapter.onBindViewHolder(row, 1);
        // Binding the second event has to clear the distance text instead of leaving the first
        // event's value.
        assertEquals("", distance.getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryListsItsEventsWithTheirDistance() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.ivdrawer.performClick();
        idle();
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Drawer entry 5 starts EventCategoryActivity.
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        Intent started = shadowOf(home).getNextStartedActivity();
        EventCategoryActivity categories = Robolectric.buildActivity(EventCategoryActivity.class, started).setup().get();
        RecyclerView rows = categories.findViewById(R.id.rveventcategory);
        // Five categories are expected, with Trade and Logistics at row 3.
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        idle();
        View trade = rows.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Trade and Logistics", ((TextView) trade.findViewById(R.id.tvecatnm)).getText().toString());
        trade.performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        EventsByCategory byCategory = Robolectric.buildActivity(EventsByCategory.class, open).setup().get();
        RecyclerView list = byCategory.findViewById(R.id.rvevents);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("Riyadh Trade Show", title(list, 0));
        assertEquals("Muscat Logistics Day", title(list, 1));
        TextView distance = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tverdistance);
        // The first event's distance is measured from the simulated Dubai fix and shown in
        // kilometres.
        assertEquals("870 km", distance.getText().toString());
    }
}
