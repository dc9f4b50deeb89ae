/*
 * Shows one month of days in a pager whose positions are counted from START: monthsAt turns a
 * position into months since year 0, and showMonth gives the page there and its two neighbours new
 * grid adapters, then sets the title. The four GridViews are made once in onCreateView and reused,
 * picked by position modulo PAGES. Arrows and swipes both move the pager's current item, and
 * onPageSelected calls showMonth. The listener must be set before onCreateView runs to get
 * onCaldroidViewCreated.
 */
package com.alvilix.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvilix.R;
import com.alvilix.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.alvilix.antonyt.infiniteviewpager.InfiniteViewPager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * A month calendar: the month's name between arrows that go to the month before and after, the
 * weekday names, and the grid of days in a pager that also turns the month when swiped. A tapped
 * day goes to the CaldroidListener with its cell view. Arguments: "month" (1-12) and "year"
 * (default: this month), "enableSwipe", "sixWeeksInCalendar", "showNavigationArrows" (default true).
 */
public class CaldroidFragment extends Fragment {

	/**
	 * Key used both in the arguments and in the calendar data handed to each grid adapter.
	 */
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	/** Text colour and background of days outside the limits; a background of -1 means the default. */
	public static int disabledTextColor = Color.GRAY;
	public static int disabledBackgroundDrawable = -1;

	/** Handed as they are to every grid adapter. */
	protected HashMap<String, Object> extraData = new HashMap<>();

	/** The pager shows page positions around START; position START is the first month shown. */
	private static final int PAGES = 4;
	/**
	 * 40000 is far from 0, so arrows and swipes can go a long way back before reaching position 0;
	 * it is also a multiple of PAGES, so START maps to grids[0].
	 */
	private static final int START = PAGES * 10000;
	/**
	 * Positions p-1, p and p+1 always fall on three different grids modulo 4, so the visible page
	 * and its neighbours never share a view.
	 */
	private final GridView[] grids = new GridView[PAGES];
	/**
	 * Month (1-12) and year shown at position START; monthsAt counts from these.
	 */
	private int firstMonth, firstYear;
	private boolean sixWeeksInCalendar;
	private CaldroidListener caldroidListener;
	private Button leftArrowButton;
	private TextView monthTitleTextView;

	/** Takes the arguments saved under the key, when the bundle holds them. */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		// A null bundle or a missing key leaves the current arguments as they are.
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	public HashMap<String, Object> getCaldroidData() {
		// A new map on every call, so each grid adapter gets its own; only the six-weeks flag goes
		// in it.
		HashMap<String, Object> data = new HashMap<>();
		data.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		return data;
	}

	/** The adapter of one month's grid; subclasses give their own cells. */
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	/** Draws the grids again, for data their adapters read that has changed. */
	public void refreshView() {
		// Grids that are not built yet, or have had no adapter set yet, are skipped.
		for (GridView grid : grids) {
			if (grid != null && grid.getAdapter() != null) {
				((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments every setting below takes its default.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added to get the 1-12 month used here.
		firstMonth = args.getInt("month", now.get(Calendar.MONTH) + 1);
		firstYear = args.getInt("year", now.get(Calendar.YEAR));
		sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);

		View view = inflater.inflate(R.layout.calendar_view, container, false);
		monthTitleTextView = view.findViewById(R.id.calendar_month_year_textview);
		final InfiniteViewPager pager = view.findViewById(R.id.months_infinite_pager);
		leftArrowButton = view.findViewById(R.id.calendar_left_arrow);
		Button rightArrowButton = view.findViewById(R.id.calendar_right_arrow);
		// INVISIBLE rather than GONE keeps the room the arrows take, so the title stays in place.
		int arrows = args.getBoolean("showNavigationArrows", true) ? View.VISIBLE : View.INVISIBLE;
		leftArrowButton.setVisibility(arrows);
		rightArrowButton.setVisibility(arrows);
		// One step of the pager; onPageSelected then redraws the months, as it does for a swipe.
		leftArrowButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
		rightArrowButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));

		ArrayList<String> weekdays = new ArrayList<>();
		// The array is indexed by the Calendar constants SUNDAY (1) to SATURDAY (7), so the loop
		// reads exactly those seven entries and the header starts on Sunday, as the grids do.
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			weekdays.add(names[day].toUpperCase());
		}
		GridView weekdayGrid = view.findViewById(R.id.weekday_gridview);
		weekdayGrid.setAdapter(new WeekdayArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
				weekdays, R.style.CaldroidDefault));

		for (int i = 0; i < PAGES; i++) {
			// The pager is passed only for layout params; the grid is attached later by
			// instantiateItem.
			grids[i] = (GridView) inflater.inflate(R.layout.date_grid, pager, false);
			grids[i].setOnItemClickListener((parent, cell, position, id) -> {
				// The adapter's items are DateTime values, so the tapped cell's day comes back as
				// one.
				DateTime day = (DateTime) parent.getAdapter().getItem(position);
				if (caldroidListener != null) {
					// The day is turned into a Date at midnight in the device's default time zone.
					caldroidListener.onSelectDate(new Date(day.getMilliseconds(TimeZone.getDefault())), cell);
				}
			});
		}
		// InfiniteViewPager ignores touches while disabled, so this turns swiping off while the
		// arrows still work.
		pager.setEnabled(args.getBoolean("enableSwipe", true));
		// The wrapped adapter indexes grids with the position it is given, so that position must
		// lie between 0 and PAGES - 1.
		pager.setAdapter(new InfinitePagerAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES;
			}

			@Override
			public Object instantiateItem(ViewGroup pages, int position) {
				// The same GridView object goes back in each time; destroyItem takes it out first,
				// so it never has two parents.
				pages.addView(grids[position]);
				return grids[position];
			}

			@Override
			public void destroyItem(ViewGroup pages, int position, Object page) {
				pages.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		}));
		// The jump is made before the listener is added, so it does not trigger onPageSelected;
		// showMonth(START) below draws the first months instead.
		pager.setCurrentItem(START, false);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showMonth(position);
			}
		});
		showMonth(START);
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return view;
	}

	/** Gives the page at the position and its two neighbours their months, and names the month shown. */
	private void showMonth(int position) {
		// Example: month 3 of 2024 shown at START gives 24290 months; page START-1 gives 24289,
		// which is month 2 of 2024 on grids[39999 % 4] = grids[3], and START+1 falls on grids[1].
		for (int page = position - 1; page <= position + 1; page++) {
			int months = monthsAt(page);
			// months % 12 + 1 gives the 1-12 month and months / 12 gives the year; a new adapter
			// rebuilds the grid's cells.
			grids[page % PAGES].setAdapter(getNewDatesGridAdapter(months % 12 + 1, months / 12));
		}
		int months = monthsAt(position);
		Calendar shown = Calendar.getInstance();
		// Calendar months count from 0, so months % 12 goes in unchanged: 24290 gives year 2024
		// and index 2, the third month.
		shown.set(months / 12, months % 12, 1);
		// The format uses the default locale, giving the full month name followed by the
		// four-digit year.
		monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy").format(shown.getTime()));
		if (caldroidListener != null) {
			// The listener gets the same 1-12 month and year that the middle grid shows.
			caldroidListener.onChangeMonth(months % 12 + 1, months / 12);
		}
	}

	/** Months since year 0 of the month at a page position. */
	private int monthsAt(int position) {
		// Example: firstYear 2024, firstMonth 3 and position START + 10 give 24288 + 2 + 10 =
		// 24300, which is the first month of 2025.
		return firstYear * 12 + firstMonth - 1 + position - START;
	}
}
