/*
 * Reads and writes two chat settings in the app's default shared preferences, one key each, and
 * stores nothing itself. Every setter saves with apply(), so a getter called right afterwards in
 * the same process already returns the new value.
 */
package com.zenredex.dubai.activities.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat preferences set in SettingsActivity: whether Enter sends a message, and the chat wallpaper
 * colour ("#AAAAAA" keeps the chat's own background).
 */
public class PreferenceSettingsManager {

    /**
     * Every method opens the same default file, so these keys are seen by any other code that
     * reads the default preferences.
     */
    private static SharedPreferences preferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean enter_send(Context context) {
        return preferences(context).getBoolean("enter_send", false);
    }

    public static void setEnter_send(Context context, boolean enterSend) {
        preferences(context).edit().putBoolean("enter_send", enterSend).apply();
    }

    public static String getDefault_wallpaper(Context context) {
        return preferences(context).getString("default_wallpaper", "#AAAAAA");
    }

    /**
     * The colour must be a "#RRGGBB" string, because SettingsActivity passes the stored value
     * straight to Color.parseColor.
     */
    public static void setDefault_wallpaper(Context context, String color) {
        preferences(context).edit().putString("default_wallpaper", color).apply();
    }
}
