/*
 * Static helpers: one shared progress dialog, toasts, error-level logging, notification posting, a
 * URL check, and many one-value wrappers over SharedPreferences whose setters return the commit()
 * result. Each preference accessor except getSharedPref reassigns the static mSharedPreferences to
 * the file it opens, so that field just points at the last file opened. logOut chains many of the
 * setters to reset the signed-in state, and showNotification reads getUsername before posting. All
 * state is kept in static fields or preference files, so no instance is needed.
 */
package com.zenredex.dubai.models;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.notifications.NotificationsManager;

/**
 * Static helpers for dialogs, toasts, logging, notifications and stored preferences. Most values
 * sit in a preference file named after their key; where several keys share one file it is noted
 * below.
 */
@SuppressWarnings("unused")
public class M {

    /**
     * Overwritten before use by each preference accessor except getSharedPref, so between calls it
     * only names the last file opened.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Refers only to the dialog most recently shown, so hideLoadingDialog can dismiss that one and
     * no other.
     */
    static ProgressDialog pDialog;

    public static void showLoadingDialog(Context context) {
        // Each call replaces pDialog; the context must be able to host a dialog window, such as an
        // activity that is still showing.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        // Not cancelable, so the back key leaves it up; hideLoadingDialog has to be called to
        // remove it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void hideLoadingDialog() {
        // Does nothing if no dialog was shown yet or the last one is already dismissed, so extra
        // calls have no effect.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Same as showToast but with the short duration.
     */
    public static void T(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void L(String message) {
        // Always logs at error level under AppConst.TAG, whatever the message's importance.
        Log.e(AppConst.TAG, message);
    }

    /**
     * Writes the key PREF_IS_RUNNING into the file of the same name; commit() writes synchronously
     * and returns true once the value is stored.
     */
    public static boolean setRunning(boolean running, Context context) {
        mSharedPreferences = context.getSharedPreferences("PREF_IS_RUNNING", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("PREF_IS_RUNNING", running);
        return editor.commit();
    }

    public static boolean isservicerunning(Context context) {
        mSharedPreferences = context.getSharedPreferences("PREF_IS_RUNNING", Context.MODE_PRIVATE);
        // Reads true when the flag was never written, so a fresh install counts as running.
        return mSharedPreferences.getBoolean("PREF_IS_RUNNING", true);
    }

    /**
     * Shares the PREF_IS_RUNNING file with setRunning but uses its own key.
     */
    public static boolean setisActivityForeGround(boolean running, Context context) {
        mSharedPreferences = context.getSharedPreferences("PREF_IS_RUNNING", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("PREF_IS_ActivityForeGround", running);
        return editor.commit();
    }

    public static boolean isActivityForeGround(Context context) {
        mSharedPreferences = context.getSharedPreferences("PREF_IS_RUNNING", Context.MODE_PRIVATE);
        // Reads false until a value is stored, so an unset state counts as background.
        return mSharedPreferences.getBoolean("PREF_IS_ActivityForeGround", false);
    }


    public static boolean setpush(boolean pushOn, Context context) {
        mSharedPreferences = context.getSharedPreferences("ispushON", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("ispushON", pushOn);
        return editor.commit();
    }

    public static boolean ispushON(Context context) {
        mSharedPreferences = context.getSharedPreferences("ispushON", Context.MODE_PRIVATE);
        // Reads true when unset, so push counts as on until setpush(false, ...) is stored.
        return mSharedPreferences.getBoolean("ispushON", true);

    }

    public static boolean setLogin(boolean login, Context context) {
        mSharedPreferences = context.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isLogin", login);
        return editor.commit();
    }

    public static boolean isLogin(Context context) {
        mSharedPreferences = context.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        // Reads true when unset and is not reset by logOut; getLoginflag is the separate flag that
        // logOut sets to false.
        return mSharedPreferences.getBoolean("isLogin", true);
    }


    public static boolean setUsername(String username, Context context) {
        mSharedPreferences = context.getSharedPreferences("username", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("username", username);
        return editor.commit();
    }

    public static String getUsername(Context context) {
        mSharedPreferences = context.getSharedPreferences("username", Context.MODE_PRIVATE);
        // Reads an empty string when the key is missing; logOut's setUsername(null) removes the
        // key, because putString with null acts as remove.
        return mSharedPreferences.getString("username", "");
    }


    public static boolean saveUserType(String userType, Context context) {
        mSharedPreferences = context.getSharedPreferences("login_user_type", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("login_user_type", userType);
        return editor.commit();
    }

    public static String loadUserType(Context context) {
        mSharedPreferences = context.getSharedPreferences("login_user_type", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("login_user_type", "");
    }

    /**
     * Stored as an int; loadCabType reads 0 when nothing was saved.
     */
    public static boolean saveCabType(int cab_type, Context context) {
        mSharedPreferences = context.getSharedPreferences("cab_type", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putInt("cab_type", cab_type);
        return editor.commit();
    }

    public static int loadCabType(Context context) {
        mSharedPreferences = context.getSharedPreferences("cab_type", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("cab_type", 0);
    }

    public static boolean setLoginflag(boolean login_flag, Context context) {
        mSharedPreferences = context.getSharedPreferences("loginflag", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("loginflag", login_flag);
        return editor.commit();
    }

    public static boolean getLoginflag(Context context) {
        mSharedPreferences = context.getSharedPreferences("loginflag", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("loginflag", false);
    }


    /**
     * Shares the company file with StatusApp and StatusMessage; logOut's setCompany(null) removes
     * only the company key and leaves those two stored.
     */
    public static boolean setCompany(String company, Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("company", company);
        return editor.commit();

    }

    public static String getCompany(Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("company", "");
    }

    /**
     * Kept in the company file, not a file of its own.
     */
    public static boolean setStatusApp(boolean status, Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("StatusApp", status);
        return editor.commit();
    }

    public static boolean getStatusApp(Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("StatusApp", false);
    }

    /**
     * Also kept in the company file; it reads back an empty string when unset.
     */
    public static boolean setStatusMessage(String statusMessage, Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("StatusMessage", statusMessage);
        return editor.commit();


    }

    public static String getStatusMessage(Context context) {
        mSharedPreferences = context.getSharedPreferences("company", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("StatusMessage", "");
    }

    public static boolean setDesignation(String designation, Context context) {
        mSharedPreferences = context.getSharedPreferences("designation", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("designation", designation);
        return editor.commit();


    }

    public static String getDesignation(Context context) {
        mSharedPreferences = context.getSharedPreferences("designation", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("designation", "");
    }

    public static boolean setSector(String sector, Context context) {
        mSharedPreferences = context.getSharedPreferences("sector", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("sector", sector);
        return editor.commit();


    }

    public static String getSector(Context context) {
        mSharedPreferences = context.getSharedPreferences("sector", Context.MODE_PRIVATE);
        // An unset sector reads as the string "0", unlike the empty-string default of most string
        // getters here.
        return mSharedPreferences.getString("sector", "0");
    }

    public static boolean setEmail(String email, Context context) {
        mSharedPreferences = context.getSharedPreferences("email", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("email", email);
        return editor.commit();


    }

    public static String getEmail(Context context) {
        mSharedPreferences = context.getSharedPreferences("email", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("email", "");
    }

    public static boolean setGender(String gender, Context context) {
        mSharedPreferences = context.getSharedPreferences("gender", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("gender", gender);
        return editor.commit();


    }

    public static String getGender(Context context) {
        mSharedPreferences = context.getSharedPreferences("gender", Context.MODE_PRIVATE);
        // Reads null when unset, as do getPhone, getlogintype, getchangepic, getProfielPic,
        // getDeviceid and getToken, so callers need a null check before use.
        return mSharedPreferences.getString("gender", null);
    }


    public static boolean setCity(String city, Context context) {
        mSharedPreferences = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("city", city);
        return editor.commit();


    }

    public static String getCity(Context context) {
        mSharedPreferences = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("city", "");
    }


    public static boolean setPhone(String phone, Context context) {
        mSharedPreferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("phone", phone);
        return editor.commit();


    }

    public static String getPhone(Context context) {
        mSharedPreferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("phone", null);
    }


    public static boolean setCountry(String country, Context context) {
        // File and key are both "Country" with a capital C; a lookup under "country" finds
        // nothing.
        mSharedPreferences = context.getSharedPreferences("Country", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("Country", country);
        return editor.commit();


    }

    public static String getCountry(Context context) {
        mSharedPreferences = context.getSharedPreferences("Country", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("Country", "");
    }


    public static boolean setlogintype(String loginType, Context context) {
        mSharedPreferences = context.getSharedPreferences("logintype", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("logintype", loginType);
        return editor.commit();


    }

    public static String getlogintype(Context context) {
        mSharedPreferences = context.getSharedPreferences("logintype", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("logintype", null);
    }


    public static boolean setchangepic(String changePic, Context context) {
        mSharedPreferences = context.getSharedPreferences("ischange", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("ischange", changePic);
        return editor.commit();


    }

    public static String getchangepic(Context context) {
        mSharedPreferences = context.getSharedPreferences("ischange", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("ischange", null);
    }


    /**
     * Stored under photo and read back by getProfielPic.
     */
    public static boolean setProfilePic(String profilePic, Context context) {
        mSharedPreferences = context.getSharedPreferences("photo", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("photo", profilePic);
        return editor.commit();


    }

    public static String getProfielPic(Context context) {
        mSharedPreferences = context.getSharedPreferences("photo", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("photo", null);
    }

    public static boolean setDistance(String distance, Context context) {
        mSharedPreferences = context.getSharedPreferences("distance", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("distance", distance);
        return editor.commit();
    }

    public static String getDistance(Context context) {
        mSharedPreferences = context.getSharedPreferences("distance", Context.MODE_PRIVATE);
        // An unset distance reads as the string "1000000"; callers parse it when they need a
        // number.
        return mSharedPreferences.getString("distance", "1000000");
    }

    public static boolean setDeviceid(String id, Context context) {
        mSharedPreferences = context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("deviceid", id);
        return editor.commit();


    }

    public static String getDeviceid(Context context) {
        mSharedPreferences = context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("deviceid", null);
    }

    /**
     * Sets user id and GCM id to empty, removes username, photo, designation, phone, company,
     * email and logintype, marks GCM unregistered, turns theme and loginflag off, forces day mode,
     * and marks first run again. City, gender, country, sector, distance, device id, user type,
     * cab type, isLogin, StatusApp, StatusMessage, and the push and running flags keep their
     * stored values.
     */
    public static void logOut(Context context) {
        M.setID("", context);
        M.setUsername(null, context);
        // setGCM takes no flag; it writes false to GCMregistered.
        M.setGCM(context);
        M.setGCMID("", context);
        M.setProfilePic(null, context);
        M.setDesignation(null, context);
        M.setPhone(null, context);
        M.setCompany(null, context);
        M.setEmail(null, context);
        M.setlogintype(null, context);
        M.setTheme(false, context);
        M.setLoginflag(false, context);

        // Turns the app-wide night mode off to match the setTheme(false) call above.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        M.FirstTime(true, context);
        // mSharedPreferences now points at the status file, because FirstTime on the line above
        // was the last call to reassign it.
        mSharedPreferences.getAll().clear();

    }

    /**
     * userid is stored in the settings file, the same file as gcmid and token.
     */
    public static boolean setID(String userID, Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("userid", userID);
        return editor.commit();
    }

    public static String getID(Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("userid", "");
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
     * holds for FirstTime.
     */
    public static boolean setTheme(Boolean theme, Context context) {
        mSharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("theme", theme);
        return editor.commit();
    }

    public static boolean getTheme(Context context) {
        mSharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("theme", false);
    }

    /**
     * Stores the first-run flag that isFirstTime reads; logOut sets it back to true.
     */
    public static boolean FirstTime(Boolean status, Context context) {
        mSharedPreferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("status", status);
        return editor.commit();
    }

    public static boolean isFirstTime(Context context) {
        mSharedPreferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
        // Reads true when unset, so a fresh install counts as a first run.
        return mSharedPreferences.getBoolean("status", true);
    }

    public static boolean setGCMID(String gcmID, Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putString("gcmid", gcmID);
        return editor.commit();
    }

    public static String getGCMID(Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("gcmid", "");
    }

    public static String loadSavedPreferences(String key, Context context) {
        // Uses the app's default preference file, which is separate from all the named files
        // above, through the application context.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key reads as the string "0".
        return mSharedPreferences.getString(key, "0");
    }

    public static void savePreferences(String keyID, String value, Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(keyID, value);
        // Unlike the named setters, this returns no success flag, even though the write is
        // synchronous.
        editor.commit();
    }

    public static boolean isValidUrl(String url) {
        // Matches the whole string against Android's web URL pattern, so extra text around a URL
        // gives false.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * A later call with the same id replaces the notification already shown under it.
     * FLAG_ONE_SHOT lets the pending intent fire only once. The request code is the id, so each
     * notification's intent keeps its own extras.
     */
    public static void showNotification(Context context, Intent intent, String title, String message, int id) {
        PendingIntent pIntent = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is posted only when getUsername does not return null.
        String username = M.getUsername(context);
        if (username != null) {
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            //Create a new notification.
            long when = System.currentTimeMillis();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NotificationsManager.messagesChannel(context, notificationManager))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setWhen(when)
                    .setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            // Tapping the notification removes it from the shade.
            mBuilder.setAutoCancel(true);
            notificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Returns an editor on the settings file; the caller must call commit() or apply(), or nothing
     * is saved.
     */
    public static SharedPreferences.Editor editSharedPref(Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mSharedPreferences.edit();
    }

    public static SharedPreferences getSharedPref(Context context) {
        // Unlike every other preference accessor, this leaves mSharedPreferences unchanged.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Writes false to GCMregistered; no method in this class writes true there or reads the key
     * back.
     */
    public static boolean setGCM(Context context) {
        mSharedPreferences = context.getSharedPreferences("GCMregistered", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("GCMregistered", false);
        return editor.commit();
    }

    public static String getToken(Context context) {
        mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // No method in this class writes token; this returns a value stored under that key through
        // editSharedPref's editor, or null otherwise.
        return mSharedPreferences.getString("token", null);
    }
}
