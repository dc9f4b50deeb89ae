/*
 * Keeps the app's own raw contacts in the system Contacts provider in step with the app's contact
 * models. addContact builds one insert batch for a raw contact plus its name and phone rows.
 * removeContact finds raw contacts by the phone number stored in the app's custom data row and
 * deletes them in one batch. Both methods derive the same MIME type from the package name, which
 * is what lets removeContact find rows that addContact wrote. Failures are printed and swallowed,
 * so callers never see an exception.
 */
package com.zenredex.dubai.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zenredex.dubai.R;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import java.util.ArrayList;

/**
 * Writes phone-book entries into the system Contacts provider under the account type
 * "com.zenredex.dubai", named after the app.
 */
public class ContactsAccountManager {

    public static void addContact(Context context,ContactsModel contact){

        // For a package p this is "vnd.android.cursor.item/p", a data kind private to the app.
        final String MIMETYPE = "vnd.android.cursor.item/" + context.getPackageName();
        final ContentResolver mContentResolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        // This is zero here, the index of the raw-contact insert added next. The two data inserts
        // use it as a back reference, so the provider fills RAW_CONTACT_ID with the new raw
        // contact's id when the batch runs.
        int rawContactInsertIndex = operationList.size();

        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI, true))
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, context.getString(R.string.app_name))
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,"com.zenredex.dubai")
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .build());

        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getUsername())
                .build());

        // The app's own kind holds the phone number in DATA1, the column removeContact matches on,
        // and puts the mobile phone type in DATA2.
        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
                .withValue(ContactsContract.Data.DATA1, contact.getPhone())
                .withValue(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        try{
            mContentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the app's raw contacts whose data row of the app's kind holds this contact's number.
     * The URIs carry no CALLER_IS_SYNCADAPTER parameter.
     */
    public static void removeContact(Context context,ContactsModel contact){
        final String MIMETYPE = "vnd.android.cursor.item/" + context.getPackageName();
        final ContentResolver mContentResolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        try (Cursor cursor = mContentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + "=?",
                new String[]{MIMETYPE, contact.getPhone()}, null)) {
            // A null cursor skips the loop and leaves an empty batch. One delete is queued per
            // matching data row, so a raw contact holding the number in two such rows is listed
            // twice.
            while (cursor != null && cursor.moveToNext()) {
                operationList.add(ContentProviderOperation
                        .newDelete(addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, cursor.getLong(0)), false))
                        .build());
            }
            // This runs even when nothing matched, with an empty list of operations.
            mContentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isSyncOperation is true, the parameter is appended with the value "true". Otherwise
     * the URI is returned unchanged.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri,boolean isSyncOperation) {
        if(isSyncOperation){
            return uri.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,"true")
                    .build();
        }
        return uri;
    }
}
