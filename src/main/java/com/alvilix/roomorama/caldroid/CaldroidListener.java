/*
 * Receives calendar events: subclasses must handle a date tap, while long clicks, month changes
 * and view creation do nothing unless overridden.
 */
package com.alvilix.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Method for listening action on calendar
 *
 */
public abstract class CaldroidListener {
	public abstract void onSelectDate(Date date, View view);

	public void onLongClickDate(Date date, View view) {}
	
	public void onChangeMonth(int month, int year) {};
	
	public void onCaldroidViewCreated() {};
}
