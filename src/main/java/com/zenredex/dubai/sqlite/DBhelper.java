/*
 * Opens the app's SQLite database and keeps its three tables in place. open() gets a writable
 * database from the nested SQLiteOpenHelper and then reruns its table creation, so tables missing
 * from an existing file are added on each open. Reset drops and rebuilds all three tables, losing
 * their rows, and must follow open() because it works on the database open() stored. close() shuts
 * the helper and the database it opened.
 */
package com.zenredex.dubai.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Gives access to the local SQLite file "zenredex.db", holding the event, directory and expo-event
 * tables.
 */
public class DBhelper{

    private static final String DATABASE_NAME = "zenredex.db";
    private static final int DATABASE_VERSION = 1;

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Drops and recreates all three tables through onUpgrade. It needs open() first, because mDb
     * is only set there and is null before then.
     */
    public void Reset()
    {
        mDbHelper.onUpgrade(mDb, 1, 1);
    }

    public DBhelper(Context context)
    {
        this.mCtx = context;
        mDbHelper = new DatabaseHelper(mCtx);
    }

    public SQLiteDatabase open() throws SQLException
    {
        // On a new file this call already runs onCreate once, and the second run below leaves
        // existing tables untouched.
        mDb = mDbHelper. getWritableDatabase();
        // make sure all tables exist on every open
        mDbHelper.onCreate(mDb);
        return mDb;
    }

    public void close()
    {
        mDbHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // At version 1 the framework calls onCreate for a new file but never calls onUpgrade
            // itself; onUpgrade runs only when Reset calls it.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }


        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // IF NOT EXISTS makes each statement do nothing for a table that is already there,
            // which is what lets open() call this on every open.
            db.execSQL("Create table if not exists tblevent(_id integer primary key autoincrement,"
                    + "eventid integer,title Text(150),short_desc Text(900),eventstartdate DATE,eventenddate DATE,eventtime text(15),cityname Text(100),latitude Text(50),longitude Text(50),type Text(50),contact text(20),img Text(100),distance text(5))");
            Log.d("event table","create");

            db.execSQL("Create table if not exists tbldirectory(_id integer primary key autoincrement,"
                    + "dirid integer,placename Text(200),googleplaceid Text(200),latitude Text(50),longitude Text(50),email Text(150),phone text(20),address text(1000),website text(200),photoref text(250),rating text(5),img Text(100),distance text(5))");
            Log.d("directory table","create");
            db.execSQL("Create table if not exists tblexpoevent(_id integer primary key autoincrement,"
                    + "eventid integer,category Text(50),subcategory Text(50),title Text(30),subtitle Text(50),location Text(100),startdate DATETIME,enddate DATETIME,repeat Text(30),calendar Text(30),alert Text(200),colour Text(15),tag Integer,notes Text(100),status integer)");
            Log.d("event table","create");


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS tblevent");
            db.execSQL("DROP TABLE IF EXISTS tbldirectory");
            db.execSQL("DROP TABLE IF EXISTS tblexpoevent");
            onCreate(db);
            // This runs after onCreate, so only a tbldirectory rebuilt here gets the viewed
            // column. One made by onCreate alone lacks it, and later opens keep whichever shape
            // exists.
            db.execSQL("ALTER TABLE tbldirectory ADD COLUMN viewed integer");

        }
    }
}
