/*
 * Stores and reads directory entries in tbldirectory, converting between DirectoryPojo objects and
 * table rows. Rows are keyed by dirid, the text from getId(). CheckDirectory falls back to
 * googleplaceid when that id is "NA" or "0", and deleteGooglePlace deletes by that same column.
 * insert does not look for an existing row, so a caller that wants one row per entry checks with
 * CheckDirectory and then picks insert or updateEvent.
 */
package com.zenredex.dubai.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenredex.dubai.models.DirectoryPojo;

import java.util.ArrayList;

/**
 * Insert, update, delete and select for tbldirectory. Each method opens the database through a new
 * DBhelper and closes it before returning. getDirectory appends to the list field, so calling it twice on one instance returns
 * the earlier rows again.
 */
public class DirectoryIUDS {
    /**
     * Every method reassigns this, so it only refers to the database of the most recent call.
     */
    private SQLiteDatabase mDb;
    String  TAG="DirectoryIUDS";
    /**
     * getDirectory fills this list and returns the list itself, not a copy, so callers share it
     * with this instance.
     */
    ArrayList<DirectoryPojo> list = new ArrayList<DirectoryPojo>();

    public int insert(DirectoryPojo object, Context mContext) {
        ContentValues initialValues = new ContentValues();
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        initialValues.put("dirid", object.getId());
        initialValues.put("placename", object.getPlace_name());
        initialValues.put("googleplaceid", object.getGoogle_place_id());
        initialValues.put("latitude", object.getLatitude());
        initialValues.put("longitude", object.getLongitude());
        initialValues.put("email",object.getEmail());
        initialValues.put("phone",object.getPhone());
        initialValues.put("address", object.getAddress());
        initialValues.put("website", object.getWebsite());
        initialValues.put("photoref", object.getGoogle_photo_ref());
        initialValues.put("rating", object.getRatings());
        initialValues.put("img", object.getDirectory_img());
        initialValues.put("distance", object.getDistance());
        // SQLiteDatabase.insert returns the new _id as a long, or -1 when the row could not be
        // added; the cast keeps that -1.
        int id = (int) mDb.insert("tbldirectory", null, initialValues);
        BH.close();
      return id;
    } // End Insert

    public void updateEvent(DirectoryPojo object, Context mContext) {
        ContentValues initialValues = new ContentValues();
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        initialValues.put("placename", object.getPlace_name());
        initialValues.put("googleplaceid", object.getGoogle_place_id());
        initialValues.put("latitude", object.getLatitude());
        initialValues.put("longitude", object.getLongitude());
        initialValues.put("email",object.getEmail());
        initialValues.put("phone",object.getPhone());
        initialValues.put("address", object.getAddress());
        initialValues.put("website", object.getWebsite());
        initialValues.put("photoref", object.getGoogle_photo_ref());
        initialValues.put("rating", object.getRatings());
        initialValues.put("img", object.getDirectory_img());
        initialValues.put("distance", object.getDistance());
        // dirid is not in the values, so the id only selects rows. It is bound as text, and the
        // column's integer affinity lets "12" match a stored 12. Every row with that dirid is
        // changed, and when nothing matches, nothing changes and nothing signals it.
        mDb.update("tbldirectory", initialValues, "dirid=?", new String[]{object.getId() + ""});
        BH.close();

    }

    public int deleteDirectory(int id, Context mContext) {
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        // Returns the number of rows removed, which is 0 when no row has that dirid.
        int count = mDb.delete("tbldirectory", "dirid=?", new String[]{String.valueOf(id)});
        BH.close();
        return count;
    }

    /**
     * Removes the rows of a Google place (an entry without a directory id) and returns how many.
     */
    public int deleteGooglePlace(String googlePlaceId, Context mContext) {
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        // Matches on googleplaceid alone, whatever the row's dirid holds.
        int count = mDb.delete("tbldirectory", "googleplaceid=?", new String[]{googlePlaceId});
        BH.close();
        return count;
    }

    public Boolean CheckDirectory(DirectoryPojo object, Context mContext) throws SQLException {
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        Boolean status = false;
        // Both branches below assign this cursor. getId() must not be null, since equals is called
        // on it.
        Cursor mCursor;
        // without a usable directory id, look the entry up by its Google place id
        if (object.getId().equals("NA")||object.getId().equals("0"))
            mCursor = mDb.rawQuery("select * from tbldirectory where googleplaceid=?", new String[]{String.valueOf(object.getGoogle_place_id())});
        else
        mCursor = mDb.rawQuery("select * from tbldirectory where dirid=?", new String[]{String.valueOf(object.getId())});
        // Any matching row gives true, including when several duplicates match.
        if ( mCursor.getCount() != 0)
            status = true;
        else
            status = false;
        Log.d(TAG,"dir status:"+status);
        mCursor.close();
        BH.close();
        return status;
    }

    public ArrayList<DirectoryPojo> getDirectory(Context mContext) throws SQLException
    {
        DBhelper BH = new DBhelper(mContext);
        mDb = BH.open();
        Cursor mCursor=null;
        // There is no ORDER BY, so rows come in whatever order SQLite returns.
        mCursor = mDb.rawQuery("select * from tbldirectory",null);
        if (mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            while ( !mCursor.isAfterLast()) {
                Log.d(TAG,"count:"+mCursor.getCount());
                if(mCursor.getCount()>0&&mCursor.getColumnCount()>0)
                {
                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    // getInt and the +"" below turn a stored dirid back into digits. A dirid of 0
                    // comes back as "0", which CheckDirectory treats as having no id.
                    int dirid = mCursor.getInt(mCursor.getColumnIndex("dirid"));
                    String name = mCursor.getString(mCursor.getColumnIndex("placename"));
                    String google_place_id=mCursor.getString(mCursor.getColumnIndex("googleplaceid"));
                    String lat = mCursor.getString(mCursor.getColumnIndex("latitude"));
                    String lon = mCursor.getString(mCursor.getColumnIndex("longitude"));
                    String email = mCursor.getString(mCursor.getColumnIndex("email"));
                    String phone = mCursor.getString(mCursor.getColumnIndex("phone"));
                    String address = mCursor.getString(mCursor.getColumnIndex("address"));
                    String website = mCursor.getString(mCursor.getColumnIndex("website"));
                    String photoref = mCursor.getString(mCursor.getColumnIndex("photoref"));
                    String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                    String img = mCursor.getString(mCursor.getColumnIndex("img"));
                    String distance = mCursor.getString(mCursor.getColumnIndex("distance"));
                    // The constructor receives the columns in table order, from dirid through
                    // distance; _id is not passed.
                    DirectoryPojo object = new DirectoryPojo(
                            dirid+"",name,google_place_id,lat,lon,email,phone,address,website,photoref,rating,img,distance);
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
        BH.close();
        return list;

    }
}
