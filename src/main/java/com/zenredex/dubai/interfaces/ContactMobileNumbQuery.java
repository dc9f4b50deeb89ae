/*
 * Column list, filter, sort order and URIs for querying phone rows from the contacts provider,
 * plus index constants for reading PROJECTION columns from the result cursor.
 */
package com.zenredex.dubai.interfaces;

import android.net.Uri;
import android.provider.ContactsContract;

public interface ContactMobileNumbQuery {
    Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * Keeps only rows in visible groups that have a phone number and a non-empty display name.
     */
    String SELECTION = "in_visible_group = '1' AND has_phone_number=1 AND display_name<>''";
    /**
     * Sorts by primary display name, ignoring case, A to Z.
     */
    String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
            + " COLLATE NOCASE ASC";
    String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone._ID, // 0
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.PHOTO_URI,

            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.DATA10
    };
    Uri FILTER_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;

    int ID = 0;
    int DISPLAY_NAME = 1;
    /**
     * Shares index 1 with DISPLAY_NAME; NUMBER is 4 because Phone.NUMBER is fifth in PROJECTION.
     */
    int QUERY_ID = 1;
    int LOOKUP_KEY = 2;
    int NUMBER = 4;

}
