/*
 * Draws each day cell of a Caldroid month grid and marks it with one coloured dot per event
 * covering that day. For every cell, getView turns the cell's date into a Date and walks the
 * shared list in AppConst.eventlist. For each event whose start-to-end range includes the date, it
 * adds a dot and appends the event title to a comma-joined string stored as the cell's tag. It
 * then applies the styling for days outside the month and for disabled, selected and today cells,
 * restores padding, and calls setCustomResources last.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilix.roomorama.caldroid.CaldroidFragment;
import com.alvilix.roomorama.caldroid.CaldroidGridAdapter;
import com.zenredex.dubai.R;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.EventPojo;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {
	/**
	 * One formatter parses both the cell date and the event dates, so both become midnight Dates
	 * in the default time zone and compare exactly.
	 */
	SimpleDateFormat dtfmt = new SimpleDateFormat("yyyy-MM-dd");
	ArrayList<EventPojo> list = new ArrayList<EventPojo>();
	LinearLayout lladd,llmain;
	TextView tv;
	Context context;
	int did=0,child=0,circlesize=18,pos=0;
	
	String temp="";
	 
	public CaldroidSampleCustomAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cellView;
		
		// For reuse
		if (convertView == null) {
			cellView = inflater.inflate(R.layout.custom_cell, null);
		} else {
			cellView = convertView;
		}
		
		// Background changes below can replace the padding with the drawable's own, so the
		// original values are read first.
		int topPadding = cellView.getPaddingTop();
		int leftPadding = cellView.getPaddingLeft();
		int bottomPadding = cellView.getPaddingBottom();
		int rightPadding = cellView.getPaddingRight();
		
		TextView tv = (TextView) cellView.findViewById(R.id.tv1);
		// The events loaded last; EventFragment replaces the list on each load.
		list = AppConst.eventlist;
		
		lladd = (LinearLayout) cellView.findViewById(R.id.lladd);
		llmain = (LinearLayout)cellView.findViewById(R.id.custom_cell);
		tv.setTextColor(Color.BLACK);
		// Get dateTime of this cell
		DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();
		
		// Month and day are not zero-padded here; the numeric fields of the yyyy-MM-dd pattern
		// still parse the shorter form to the same Date.
		String myDate = dateTime.getYear()+"-"+dateTime.getMonth()+"-"+dateTime.getDay();
		
		// Dot diameter depends on the screen density bucket; densities without a case, such as
		// xxxhdpi, fall back to 23.
		int dn = context.getResources().getDisplayMetrics().densityDpi;
		switch (dn) {
		case DisplayMetrics.DENSITY_LOW:
			circlesize = 18;
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			circlesize = 20;
			break;

		case DisplayMetrics.DENSITY_HIGH:
			circlesize = 22;
			break;
			
		case DisplayMetrics.DENSITY_XHIGH:
			circlesize = 23;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			circlesize = 24;
			break;
			
		default:
			circlesize = 23;
			break;
		}
		
		
		
			try {
			 
			 // A ParseException from any date, this one or an event's, ends the loop; dots added
			 // before it stay, and the cell is still styled below.
			 Date cdate = dtfmt.parse(myDate);
			 if(list != null){
				 // Cells are recycled, so dots and titles from the date this view showed before are
				 // removed first.
				 lladd.removeAllViews();
				 llmain.setTag(null);
				 String txt = "";
				 for(int i=0;i<list.size();i++){
					
					final Date st = dtfmt.parse(list.get(i).getEvent_date());
					final Date end;
					// An event without an end date covers only its start day.
					if(list.get(i).getEvent_end_date() == null){
						end = dtfmt.parse(list.get(i).getEvent_date());
					}
					else{
						end = dtfmt.parse(list.get(i).getEvent_end_date());
					}
					// colors_list must hold at least six colours, since indexes up to five are
					// used.
					final int[] circleColors = context.getResources().getIntArray(
							R.array.colors_list);
					// Colours cycle every six events: index 7 gives 7%6 = 1, index 6 keeps the
					// default 0, and indexes 0 to 5 map to themselves, so the result equals i%6.
					int colIndex = 0;
					if(i > 5){
					  if(i%6 != 0){
						  colIndex = i%6;
					 }	
				   }
					else{
						colIndex = i;
					}
					// Both branches add the same dot and title; the second covers every day from
					// start to end inclusive.
					if(cdate.equals(st)){
						 if(txt.length() == 0){
					           txt = list.get(i).getEvent_title();
							}
							else{
					           txt += ","+list.get(i).getEvent_title();
							}	
						
						ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
				    	drawable.getPaint().setStrokeWidth(circlesize); 
				    	drawable.setPadding(2, 2, 2, 2);
				    	drawable.getPaint().setColor(circleColors[colIndex]);
				    	// set newly created view width & height.
				    	TextView eventDot = new TextView(context);
				    	// The event id must be an integer string; parseInt throws
				    	// NumberFormatException, which the surrounding catch of ParseException
				    	// does not handle.
				    	eventDot.setId(Integer.parseInt(list.get(i).getId()));
				    	// The tag holds the event's index in AppConst.eventlist.
				    	eventDot.setTag(i);
						eventDot.setBackground(drawable);
						eventDot.setHeight(circlesize+2);
						eventDot.setWidth(circlesize+2);
				    	  lladd.addView(eventDot);
				    	  // The cell tag holds every matching title so far joined with commas, for
				    	  // example Expo,Summit for two events on this day.
				    	  llmain.setTag(txt);
					}
					else if(cdate.compareTo(st) >=0 && cdate.compareTo(end) <=0){
						if(txt.length() == 0){
				           txt = list.get(i).getEvent_title();
						}
						else{
				           txt += ","+list.get(i).getEvent_title();
						}	
						ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
				    	drawable.getPaint().setStrokeWidth(circlesize); 
				    	drawable.setPadding(2, 2, 2, 2);
				    	drawable.getPaint().setColor(circleColors[colIndex]);
				    	// set newly created view width & height.
				    	final TextView eventDot =new TextView(context);
				    	eventDot.setId(Integer.parseInt(list.get(i).getId()));
				    	eventDot.setTag(i);
						eventDot.setBackground(drawable);
						eventDot.setHeight(circlesize+2);
						eventDot.setWidth(circlesize+2);
				    	  lladd.addView(eventDot);
				    	  llmain.setTag(txt);
					}
					
				 }
			 }
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Set color of the dates in previous / next month
		if (dateTime.getMonth() != month) {
			tv.setTextColor(resources
					.getColor(R.color.caldroid_darker_gray));
		}
 
    boolean shouldResetDiabledView = false;
    boolean shouldResetSelectedView = false;
    
 		// Customize for disabled dates and date outside min/max dates
 		if ((minDateTime != null && dateTime.lt(minDateTime))
 				|| (maxDateTime != null && dateTime.gt(maxDateTime))
 				|| (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

 			tv.setTextColor(CaldroidFragment.disabledTextColor);
 			if (CaldroidFragment.disabledBackgroundDrawable == -1) {
 				cellView.setBackgroundResource(R.drawable.disable_cell);
 			} else {
 				cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
 			}

 			if (dateTime.equals(getToday())) {
 				cellView.setBackgroundResource(R.drawable.red_border_gray_bg);
        shouldResetDiabledView = false;

 			}

 		} else {
      shouldResetDiabledView = true;
 		}
 		
    // Customize for selected dates
 		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
      shouldResetSelectedView = false;
 			tv.setTextColor(Color.BLACK);

 		} else {
      shouldResetSelectedView = true;
    }
    
    // The normal or today background is applied only to a day that is neither disabled nor
    // selected, so those two styles are not overwritten.
    if (shouldResetDiabledView && shouldResetSelectedView) {
      // Customize for today
   		if (dateTime.equals(getToday())) {
   			cellView.setBackgroundResource(R.drawable.red_border);
   		}else{
   			cellView.setBackgroundResource(R.drawable.cell_bg);
   		}
    }
 		tv.setText("" + dateTime.getDay());
 		// Restore the padding saved before the background was changed
 		cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
 		// Set custom color if required
 		setCustomResources(dateTime, cellView, tv);
 		return cellView;
 	}
	
	
}
