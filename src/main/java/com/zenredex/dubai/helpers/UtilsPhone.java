/*
 * Reads the phone's contacts provider in two ways. A single-number lookup returns a display name.
 * A full query builds ContactsModel entries from the column indexes and query parts that
 * ContactMobileNumbQuery supplies. Cursors are closed by try-with-resources, which skips closing a
 * null cursor.
 */
package com.zenredex.dubai.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.zenredex.dubai.interfaces.ContactMobileNumbQuery;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks phone numbers up in the phone's contacts. Without the contacts permission no number is
 * found, and the phone book cannot be read.
 */
public class UtilsPhone {

    public static boolean checkIfContactExist(Context mContext, String phone) {
        // True only when a name is found, so a missing permission or an empty number counts as not
        // existing.
        return getContactName(mContext, phone) != null;
    }

    /** The name the phone's contacts give this number, or null when none has it. */
    public static String getContactName(Context mContext, String phone) {
        if (phone == null || phone.isEmpty() || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Uri.encode keeps characters such as '+' or spaces from breaking the lookup path.
        // PhoneLookup matches the number as the provider normalises it, not by exact text.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first match is used when several contacts share the number.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The phone book: one contact for each number, under the name the phone's contacts give it. */
    public static List<ContactsModel> GetPhoneContacts(Context mContext) {
        List<ContactsModel> contacts = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(ContactMobileNumbQuery.CONTENT_URI,
                ContactMobileNumbQuery.PROJECTION, ContactMobileNumbQuery.SELECTION, null,
                ContactMobileNumbQuery.SORT_ORDER)) {
            // The null check lets a provider that returns no cursor yield an empty list instead of
            // throwing.
            while (cursor != null && cursor.moveToNext()) {
                ContactsModel contact = new ContactsModel();
                // DISPLAY_NAME and NUMBER are column indexes into the projection, so they must
                // stay in step with PROJECTION.
                contact.setUsername(cursor.getString(ContactMobileNumbQuery.DISPLAY_NAME));
                contact.setPhone(cursor.getString(ContactMobileNumbQuery.NUMBER));
                contacts.add(contact);
            }
        }
        return contacts;
    }
}
