/*
 * Resolves a Uri to a filesystem path: directly for file Uris, otherwise through the MediaStore
 * DATA column.
 */
package com.zenredex.dubai.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a picked content or file Uri.
 */
public class FilePath {

    /** The file's path; null when the provider keeps no file path for the Uri. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A null cursor is allowed in try-with-resources; only the first row's value is read, and
        // that value may itself be null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
