/*
 * Builds the list of days for one month's grid and draws each day as a text cell. The constructor
 * widens the month to whole Sunday-to-Saturday weeks and, when six weeks are asked for, pads the
 * list to 42 days. getView then reads that list by position, greying the days of the months around
 * it.
 */
package com.alvilix.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The days of one month's grid, whole weeks from Sunday on; with "sixWeeksInCalendar" in the
 * calendar data always six weeks, so every month takes the same room.
 */
public class CaldroidGridAdapter extends BaseAdapter {

	protected Context context;
	protected int month;
	protected int year;
	/**
	 * Filled once in the constructor and never changed afterwards, so getCount stays fixed for the
	 * adapter's lifetime.
	 */
	protected ArrayList<DateTime> datetimeList = new ArrayList<>();
	/** Limits and marked days: this calendar sets none, so they stay null. */
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected ArrayList<DateTime> disableDates;
	protected ArrayList<DateTime> selectedDates;
	protected HashMap<String, Object> caldroidData;
	protected HashMap<String, Object> extraData;

	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.year = year;
		this.caldroidData = caldroidData;
		this.extraData = extraData;
		DateTime first = DateTime.forDateOnly(year, month, 1);
		DateTime last = DateTime.forDateOnly(year, month, first.getNumDaysInMonth());
		// date4j numbers weekdays from 1 (Sunday) to 7, so this steps back to the Sunday on or
		// before the first.
		DateTime day = first.minusDays(first.getWeekDay() - 1);
		// Steps forward to the Saturday on or after the last day.
		DateTime end = last.plusDays(7 - last.getWeekDay());
		// A missing key, or any value other than true, counts as false.
		boolean sixWeeks = Boolean.TRUE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
		// Example: a 30-day month that starts on a Wednesday gives 3 days before, the 30 days and
		// 2 after, which is 35; with six weeks on, 7 more days are added to reach 42.
		while (!day.gt(end) || (sixWeeks && datetimeList.size() < 42)) {
			datetimeList.add(day);
			day = day.plusDays(1);
		}
	}

	public DateTime getToday() {
		return DateTime.today(TimeZone.getDefault());
	}

	/** Per-day colours of the calendar data; this calendar sets none, so cells keep theirs. */
	protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A plain square cell with the day's number, grey for days of the months around. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast back to CellView; a new cell is a SquareTextView, which the
		// assignment requires to be a CellView.
		CellView cell = convertView != null ? (CellView) convertView : new SquareTextView(context);
		DateTime dateTime = datetimeList.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(String.valueOf(dateTime.getDay()));
		// Only the month number is compared, which is enough because the list spans at most the
		// month before and the month after.
		cell.setTextColor(dateTime.getMonth() == month ? Color.BLACK : Color.GRAY);
		return cell;
	}
}
