/*
 * An in-memory SQLite content provider that stands in for the phone's contacts provider in tests.
 * Tests put numbers in with add, and the app reads them back through query, which throws
 * SecurityException unless the caller holds READ_CONTACTS. The raw contact and data rows the app
 * inserts or deletes land in tables of their own. Every call after onCreate shares the one
 * database, so onCreate must run first.
 */
package com.zenredex.dubai.sync;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts provider for the tests: phone rows to read (refused without the contacts
 * permission, as the phone's provider does), and the raw contacts and data rows the app writes.
 */
public class PhoneContacts extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database held only in memory, so each provider instance starts
        // empty and keeps nothing once closed.
        db = SQLiteDatabase.create(null);
        // in_visible_group and has_phone_number default to visible and having a number, so rows
        // from add pass a query that filters on either.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, photo_uri TEXT,"
                + " data1 TEXT, data10 TEXT, in_visible_group TEXT DEFAULT '1', has_phone_number INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, aggregation_mode INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        return true;
    }

    /** A number in the phone book. */
    public void add(String name, String number) {
        ContentValues row = new ContentValues();
        row.put("display_name", name);
        row.put("data1", number);
        db.insert("phones", null, row);
    }

    private static String table(Uri uri) {
        // A URI path of exactly /data/phones reads the phones table; any other path is named by
        // its first segment, so /raw_contacts/5 gives raw_contacts.
        return uri.getPath().equals("/data/phones") ? "phones" : uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection is ignored and the last path segment is taken as the row id; the data rows
        // of that raw contact are removed before the row itself.
        String id = uri.getLastPathSegment();
        db.delete("data", "raw_contact_id=?", new String[]{id});
        return db.delete(table(uri), "_id=?", new String[]{id});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed and no row is counted as updated.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
