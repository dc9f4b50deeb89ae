/*
 * Stores calendar-style event rows in the SQLite table tblexpoevent and mirrors the whole table
 * into the shared list AppConst.elist. CheckEvent is the upsert entry point: it looks a row up by
 * eventid, then calls updateEvent or insert. deleteEvent removes a row by _id and then rebuilds
 * AppConst.elist through getEvents on a fresh instance. insert and updateEvent leave that list as
 * it was until getEvents runs again. Each method opens its own database handle through DBhelper
 * and keeps it in mDb.
 */
package com.zenredex.dubai.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoEventPojo;

import java.util.ArrayList;

public class ExpoEventIUDS {
    String TAG = "ExpoEvent";

    /**
     * getEvents appends the rows it reads here, and nothing in this class empties it, so a second
     * getEvents call on the same instance adds every row again.
     */
    ArrayList<ExpoEventPojo> list = new ArrayList<>();

    /**
     * Every public method replaces this with a handle from a new DBhelper, including when
     * CheckEvent calls insert or updateEvent.
     */
    private SQLiteDatabase mDb;


    /**
     * Writes every field including eventid; no _id is supplied here, and the result of insert is
     * discarded.
     */
    public void insert(ExpoEventPojo em, Context con) {
        ContentValues cv = new ContentValues();
        mDb = new DBhelper(con).open();
        cv.put("eventid", em.getEventid());
        cv.put("category", em.getCategory());
        cv.put("subcategory", em.getSubcategory());
        cv.put("title", em.getTitle());
        cv.put("subtitle", em.getSubtitle());
        cv.put("tag", em.getTag());
        cv.put("location", em.getLocation());
        cv.put("startdate", em.getStartdate());
        cv.put("enddate", em.getEndate());
        cv.put("repeat", em.getRepeat());
        cv.put("calendar", em.getCalendar());
        cv.put("alert", em.getAlert());
        cv.put("colour", em.getColour());
        cv.put("notes", em.getNotes());
        cv.put("status", em.getStatus());
        mDb.insert("tblexpoevent", null,
                cv);

    }

    /**
     * Copies every field except eventid and _id onto the row whose _id equals em.getId(), so em
     * must carry that row's _id; with any other id no row changes.
     */
    public void updateEvent(ExpoEventPojo em, Context con) {
        ContentValues cv = new ContentValues();
        mDb = new DBhelper(con).open();
        cv.put("category", em.getCategory());
        cv.put("subcategory", em.getSubcategory());
        cv.put("title", em.getTitle());
        cv.put("subtitle", em.getSubtitle());
        cv.put("tag", em.getTag());
        cv.put("location", em.getLocation());
        cv.put("startdate", em.getStartdate());
        cv.put("enddate", em.getEndate());
        cv.put("repeat", em.getRepeat());
        cv.put("calendar", em.getCalendar());
        cv.put("alert", em.getAlert());
        cv.put("colour", em.getColour());
        cv.put("notes", em.getNotes());
        cv.put("status", em.getStatus());

        mDb.update("tblexpoevent", cv, "_id=?",
                new String[]{String.valueOf(em.getId())});

    }

    /**
     * delid is the row's _id, not its eventid.
     */
    public void deleteEvent(int delid, Context con) {
        mDb = new DBhelper(con).open();
        Log.d(TAG, "delid:" + delid);
        mDb.delete("tblexpoevent", "_id=?",
                new String[]{String.valueOf(delid)});
        Log.d(TAG, "deleted");
        // A fresh instance starts with an empty list, so AppConst.elist is rebuilt from the table
        // alone.
        new ExpoEventIUDS().getEvents(con);

    }

    public void CheckEvent(ExpoEventPojo em, Context con) throws SQLException {
        mDb = new DBhelper(con)
                .open();
        // Only the row count matters here; the columns of the matched row are not read.
        Cursor mCursor = mDb.rawQuery(
                "select * from tblexpoevent where eventid=" + em.getEventid(), null);
        // A count of 1 or more picks updateEvent, which then matches on the _id held in em rather
        // than on eventid; a count of 0 inserts a new row.
        if (mCursor.getCount() != 0) {
            updateEvent(em, con);
        } else {
            insert(em, con);
        }
        mCursor.close();

    }

    /**
     * Loads all events into AppConst.elist, ordered by date(startdate) ("yyyy-MM-dd HH:mm" text).
     * A startdate that SQLite's date() cannot parse gives NULL, and those rows sort first.
     */
    public void getEvents(Context con) throws SQLException {
        mDb = new DBhelper(con).open();
        Cursor mCursor = mDb.rawQuery(
                "select * from tblexpoevent order by date(startdate)", null);
        // An empty table skips the loop, so list stays empty and elist is set to that empty list
        // below.
        if (mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            while (mCursor.isAfterLast() == false) {
                Log.d(TAG, "count:" + mCursor.getCount());
                if (mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                    // Each row becomes one ExpoEventPojo; subtitle and tag are stored by insert
                    // but are not read back here.
                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    int eventid = mCursor
                            .getInt(mCursor.getColumnIndex("eventid"));

                    String title = mCursor.getString(mCursor
                            .getColumnIndex("title"));
                    String location = mCursor.getString(mCursor
                            .getColumnIndex("location"));
                    String startdate = mCursor.getString(mCursor
                            .getColumnIndex("startdate"));
                    String enddate = mCursor.getString(mCursor
                            .getColumnIndex("enddate"));
                    String repeat = mCursor.getString(mCursor
                            .getColumnIndex("repeat"));
                    String alert = mCursor.getString(mCursor
                            .getColumnIndex("alert"));
                    String colour = mCursor.getString(mCursor
                            .getColumnIndex("colour"));
                    String notes = mCursor.getString(mCursor
                            .getColumnIndex("notes"));
                    int status = mCursor.getInt(mCursor
                            .getColumnIndex("status"));
                    String calendar = mCursor.getString(mCursor
                            .getColumnIndex("calendar"));

                    String category = mCursor.getString(mCursor
                            .getColumnIndex("category"));
                    String subcategory = mCursor.getString(mCursor
                            .getColumnIndex("subcategory"));
                    ExpoEventPojo expoevent = new ExpoEventPojo(id, eventid, status, title, location, startdate, enddate, repeat, calendar, alert, colour, notes, category, subcategory);
                    list.add(expoevent);

                } else {
                    Log.d("Data", "No Data Found");
                }
                mCursor.moveToNext();


            }
        }
        mCursor.close();
        // clear() empties the previous list object for anyone still holding it. elist then
        // points at this instance's list itself, empty when the table is.
        if (AppConst.elist == null) {
            AppConst.elist = new ArrayList<ExpoEventPojo>();
        }
        AppConst.elist.clear();
        AppConst.elist = list;
    }

}
