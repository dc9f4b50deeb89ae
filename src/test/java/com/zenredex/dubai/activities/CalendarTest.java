/*
 * Checks the events calendar fragment inside an empty MyHomeActivity: month paging, the 42-day
 * grid, and the event dots and titles each day cell shows. calendar() builds the fragment with a
 * fixed month and a listener that records each month change, and the tests then read cells through
 * EventsTest's monthGrid and position helpers. Events come from the static AppConst.eventlist,
 * which the adapter reads when it draws cells.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvilix.roomorama.caldroid.CaldroidListener;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.EventPojo;

import hirondelle.date4j.DateTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The events calendar: months, dots per day and the titles a day cell carries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CalendarTest {

    /**
     * Fixed screen qualifiers keep layouts the same on every run.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Filled by the listener with "month/year" for each month the calendar reports.
     */
    private final List<String> months = new ArrayList<>();
    private MyHomeActivity screen;

    /** The calendar on February 2027 in an empty host screen, reporting its months. */
    private CaldroidSampleCustomFragment calendar() {
        // The event list is static, so it is cleared here so that events from an earlier test do
        // not show.
        AppConst.eventlist = null;
        screen = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        CaldroidSampleCustomFragment calendar = new CaldroidSampleCustomFragment();
        Bundle args = new Bundle();
        args.putInt("month", 2);
        args.putInt("year", 2027);
        // Six weeks always gives 7 × 6 = 42 cells, whatever day the month starts on.
        args.putBoolean("sixWeeksInCalendar", true);
        calendar.setArguments(args);
        calendar.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Also called for the first month shown, which is why the arrow test's list starts
                // with the starting month.
                months.add(month + "/" + year);
            }
        });
        // The host screen is built without extras, so only this fragment fills content_frame.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, calendar).commit();
        idle();
        return calendar;
    }

    private static void idle() {
        // Runs a second of main-looper work, including delayed posts, so the grid is laid out
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static EventPojo event(String id, String title, String start, String end) {
        // Only id, title, start and end vary; time, place and coordinates are the same for every
        // test event.
        return new EventPojo(id, title, "", start, end, "10:00:00", "Dubai", "25.2", "55.3", "", "", "", "");
    }

    @Test
    public void arrowsTurnTheMonthAndEachGridHoldsSixWeeksFromSunday() {
        calendar();
        TextView title = screen.findViewById(R.id.calendar_month_year_textview);
        assertEquals("February 2027", title.getText().toString());
        GridView february = EventsTest.monthGrid(screen, 2027, 2);
        assertEquals(42, february.getCount());
        // The grid begins on the Sunday before the month's first day, so its first cell belongs to
        // the month before.
        assertEquals(DateTime.forDateOnly(2027, 1, 31), february.getItemAtPosition(0));

        screen.findViewById(R.id.calendar_right_arrow).performClick();
        screen.findViewById(R.id.calendar_right_arrow).performClick();
        idle();
        assertEquals("April 2027", title.getText().toString());
        screen.findViewById(R.id.calendar_left_arrow).performClick();
        idle();
        assertEquals("March 2027", title.getText().toString());
        // Two steps forward and one back give four reports: the start, two changes forward and one
        // back.
        assertEquals(Arrays.asList("2/2027", "3/2027", "4/2027", "3/2027"), months);
    }

    @Test
    public void eventsLoadedAfterTheCalendarShowAsOneDotPerEventOnEveryDayTheyCover() {
        CaldroidSampleCustomFragment calendar = calendar();
        GridView february = EventsTest.monthGrid(screen, 2027, 2);
        AppConst.eventlist = new ArrayList<>(Arrays.asList(
                event("1", "Fair", "2027-01-30", "2027-02-02"), event("2", "Talk", "2027-02-01", null)));
        // The events are set after the grid was drawn, so the view must be refreshed to show them.
        calendar.refreshView();
        idle();
        // An event spanning the month boundary gets a dot on each covered day, including the one
        // in the month before.
        assertEquals(1, dots(february, 2027, 1, 31));
        // The first two events overlap on this day, so two dots; an event with a null end covers
        // only its start day.
        assertEquals(2, dots(february, 2027, 2, 1));
        // The cell's tag joins the titles of that day's events with commas, in list order.
        assertEquals("Fair,Talk", cell(february, 2027, 2, 1).getTag());
        assertEquals(1, dots(february, 2027, 2, 2));
        assertEquals(0, dots(february, 2027, 2, 3));
    }

    @Test
    public void aRecycledCellLosesTheTitlesOfItsFormerDay() {
        calendar();
        AppConst.eventlist = new ArrayList<>(Arrays.asList(event("1", "Fair", "2027-02-10", null)));
        GridView february = EventsTest.monthGrid(screen, 2027, 2);
        int tenth = EventsTest.position(february, DateTime.forDateOnly(2027, 2, 10));
        // A null convertView makes the adapter inflate a fresh cell, which gets the event's title
        // as tag.
        View cell = february.getAdapter().getView(tenth, null, february);
        assertEquals("Fair", cell.getTag());
        // Passing the tenth's cell as convertView for the next day, which has no event, checks
        // that reuse clears the tag and the dots.
        View reused = february.getAdapter().getView(tenth + 1, cell, february);
        assertNull(reused.getTag());
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.lladd)).getChildCount());
    }

    private static View cell(GridView grid, int year, int month, int day) {
        // getChildAt counts only views on screen, so the adapter position is offset by the first
        // visible position.
        return grid.getChildAt(EventsTest.position(grid, DateTime.forDateOnly(year, month, day)) - grid.getFirstVisiblePosition());
    }

    private static int dots(GridView grid, int year, int month, int day) {
        return ((ViewGroup) cell(grid, year, month, day).findViewById(R.id.lladd)).getChildCount();
    }
}
