/*
 * Stores and reads events in tblevent, converting between EventPojo objects and rows keyed by
 * eventid. Each method opens the database through a new DBhelper. insert adds a row without
 * checking for an existing eventid, so CheckEvent tells whether updateEvent or insert applies.
 * getEvents returns rows ordered by start date and appends them to the instance's list field, so a
 * second call on one instance returns the first call's events again, followed by the current ones.
 */
package com.zenredex.dubai.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenredex.dubai.models.EventPojo;

import java.util.ArrayList;

public class EventIUDS {
	/**
	 * Every method reassigns this, so it refers only to the database of the latest call.
	 */
	private SQLiteDatabase mDb;
	String  TAG="EventIUDS";
	/**
	 * getEvents adds to this list on each call and returns the list itself, not a copy.
	 */
	ArrayList<EventPojo> list = new ArrayList<EventPojo>();

	public int insert(EventPojo object, Context mContext) {
		ContentValues initialValues = new ContentValues();
		DBhelper BH = new DBhelper(mContext);
		mDb = BH.open();

		initialValues.put("eventid", object.getId());
		initialValues.put("title", object.getEvent_title());
		initialValues.put("short_desc", object.getShort_desc());
		initialValues.put("eventstartdate", object.getEvent_date());
		initialValues.put("eventenddate", object.getEvent_end_date());
		initialValues.put("eventtime",object.getEvent_time());
		initialValues.put("cityname",object.getCity_name());
		initialValues.put("latitude", object.getLatitude());
		initialValues.put("longitude", object.getLongitude());
		initialValues.put("type", object.getEvent_type());
		initialValues.put("contact", object.getEvent_contact());
		initialValues.put("img", object.getEvent_img());
		initialValues.put("distance", object.getDistance());
		// SQLiteDatabase.insert gives the new _id, or -1 if the row could not be added.
		long  insertId = mDb.insert("tblevent", null, initialValues);
		Log.d(TAG,"insert id:"+insertId);
		return (int) insertId;
	} // End Insert

	public void updateEvent(EventPojo object, Context mContext) {
		ContentValues initialValues = new ContentValues();
		DBhelper BH = new DBhelper(mContext);
		mDb = BH.open();
		initialValues.put("title", object.getEvent_title());
		initialValues.put("short_desc", object.getShort_desc());
		initialValues.put("eventstartdate", object.getEvent_date());
		initialValues.put("eventenddate", object.getEvent_end_date());
		initialValues.put("eventtime",object.getEvent_time());
		initialValues.put("cityname",object.getCity_name());
		initialValues.put("latitude", object.getLatitude());
		initialValues.put("longitude", object.getLongitude());
		initialValues.put("type", object.getEvent_type());
		initialValues.put("contact", object.getEvent_contact());
		initialValues.put("img", object.getEvent_img());
		initialValues.put("distance", object.getDistance());
		// eventid serves only as the key. The id is bound as text and matched through the column's
		// integer affinity, and every row with that eventid is overwritten.
		mDb.update("tblevent", initialValues, "eventid=?", new String[]{object.getId() + ""});

	}

	public int deleteEvent(int id, Context mContext) {
		DBhelper BH = new DBhelper(mContext);
		mDb = BH.open();
		Log.d("EventIUDS","delid:"+id);
		// This holds the number of rows removed, not an id: 0 when no row has that eventid, and
		// more than 1 if duplicates exist.
		int resultId = mDb.delete("tblevent", "eventid=?", new String[]{String.valueOf(id)});
		Log.d("EventIUDS:","deleted");
		return resultId;
	}

	public Boolean CheckEvent(EventPojo object, Context mContext) throws SQLException {
		DBhelper BH = new DBhelper(mContext);
		mDb = BH.open();
		Boolean status = false;
		// The result is true when one or more rows carry the event's eventid.
		Cursor mCursor = mDb.rawQuery("select * from tblevent where eventid=?", new String[]{String.valueOf(object.getId())});
		if ( mCursor.getCount() != 0)
			status = true;
		else
			status = false;
		mCursor.close();
		return status;
	}

	public ArrayList<EventPojo> getEvents(Context mContext) throws SQLException
	{
		DBhelper BH = new DBhelper(mContext);
		mDb = BH.open();
		Cursor mCursor = null;

				// eventstartdate has numeric affinity, but date text that is not a number stays
				// text and sorts character by character. Year-month-day text comes out in date
				// order, while day-first text would be ordered by day.
				mCursor  = mDb.rawQuery( "select * from tblevent order by eventstartdate",null);
		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();

			while ( !mCursor.isAfterLast()) {
				Log.d("EventIUDS ","count:"+mCursor.getCount());
				if(mCursor.getCount()>0&&mCursor.getColumnCount()>0)
				{
					int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
					int eventid = mCursor.getInt(mCursor.getColumnIndex("eventid"));
					String name = mCursor.getString(mCursor.getColumnIndex("title"));
					String event_date = mCursor.getString(mCursor.getColumnIndex("short_desc"));
					String event_time = mCursor.getString(mCursor.getColumnIndex("eventstartdate"));
					String event_end_date = mCursor.getString(mCursor.getColumnIndex("eventenddate"));
					String event_end_time = mCursor.getString(mCursor.getColumnIndex("eventtime"));
					String city_name = mCursor.getString(mCursor.getColumnIndex("cityname"));
					String lat = mCursor.getString(mCursor.getColumnIndex("latitude"));
					String lon = mCursor.getString(mCursor.getColumnIndex("longitude"));
					String eventtype = mCursor.getString(mCursor.getColumnIndex("type"));
					String eventcontact = mCursor.getString(mCursor.getColumnIndex("contact"));
					String img = mCursor.getString(mCursor.getColumnIndex("img"));
					String distance = mCursor.getString(mCursor.getColumnIndex("distance"));
					// Arguments go in by position as the columns eventid, title, short_desc,
					// eventstartdate, eventenddate, eventtime, cityname, latitude, longitude,
					// type, contact, img, distance. Several local names, such as event_date,
					// differ from the column they hold, so go by the column.
					EventPojo object = new EventPojo(
							eventid+"",name,event_date,event_time,event_end_date,event_end_time,city_name,lat,lon,eventtype,eventcontact,img,distance);
					list.add(object);
				}
				else
				{
					Log.d("Data","No Data Found");
				}

				mCursor.moveToNext();

			}

		}
		mCursor.close();
		return list;

	}

}
