/*
 * Reads and writes a few values in the private "settings" SharedPreferences file, with a small
 * static method for each key. Writes use apply, which stores them in the background and returns at
 * once. A read just after a write in the same process still sees the new value.
 */
package com.zenredex.dubai.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's token, numeric id and call socket id. The token lies in the "settings" file
 * under "token", where M.getToken reads it too; a null token means nobody is signed in. Also the
 * size of the phone book the contacts sync sent.
 */
public class PreferenceManager {

    private static SharedPreferences settings(Context context) {
        // MODE_PRIVATE keeps the file readable by this app alone.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void setToken(Context context, String token) {
        settings(context).edit().putString("token", token).apply();
    }

    public static String getToken(Context context) {
        // A null default means an unsigned user reads as null rather than an empty token.
        return settings(context).getString("token", null);
    }

    public static void setID(Context context, int id) {
        settings(context).edit().putInt("id", id).apply();
    }

    public static int getID(Context context) {
        // 0 is returned when no id has been stored.
        return settings(context).getInt("id", 0);
    }

    /** The number of phone-book entries the last contacts sync sent. */
    public static void setPhonebooksize(Context context, int size) {
        settings(context).edit().putInt("phonebooksize", size).apply();
    }

    /** The id the signalling server gave this user's call socket (CallManager stores it). */
    public static void setSocketID(Context context, String socketId) {
        settings(context).edit().putString("socket_id", socketId).apply();
    }

    public static String getSocketID(Context context) {
        // Null until the signalling server has sent "id" on the call socket.
        return settings(context).getString("socket_id", null);
    }
}
