/*
 * Gathers static helpers used across the app: progress and permission dialogs, toasts and
 * snackbars, API-level checks with version-dependent resource lookups, activity launches with a
 * shared slide transition, file sharing and database export through a FileProvider, clipboard
 * copy, sound playback and a last-seen update sent to the server. Two static fields carry UI state
 * between calls. Either showDialog overload sets mDialog, which hideDialog reads.
 * showPermissionDialog sets dialog, which hidePermissionsDialog reads. So each hide call reaches
 * only the most recently shown dialog of its kind, and the other methods keep no state of their
 * own.
 */
package com.zenredex.dubai.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.media.ImagePreviewActivity;
import com.zenredex.dubai.activities.media.VideoPlayerActivity;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.UserAPI;
import com.zenredex.dubai.models.SuccessPojo;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppHelper {

    /**
     * Progress dialog from the latest showDialog call; each call overwrites it, so hideDialog only
     * sees the newest one.
     */
    private static ProgressDialog mDialog;

    /**
     * Permission dialog from the latest showPermissionDialog call, kept so hidePermissionsDialog
     * can close it from elsewhere.
     */
    private static Dialog dialog;

    /**
     * Shows an indeterminate spinner with the given message that the user can cancel with back or
     * an outside tap.
     */
    public static void showDialog(Context context, String title) {

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(title);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(true);
        mDialog.show();

    }

    /**
     * Same as the two-argument overload, but the caller decides whether the user may cancel the
     * spinner.
     */
    public static void showDialog(Context context, String title, boolean isCancel) {

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(title);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(isCancel);
        mDialog.show();

    }

    /**
     * Dismisses only the dialog from the most recent showDialog call, and only while it is still
     * showing.
     */
    public static void hideDialog() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }


    /**
     * Builds the toast view by hand from a padded white text view inside a background layout,
     * instead of using the default toast layout.
     */
    public static void CustomToast(Context context, String message) {

        LinearLayout layout = new LinearLayout(context.getApplicationContext());
        layout.setBackgroundResource(R.drawable.bg_custom_toast);
        layout.setGravity(Gravity.TOP);

        TextView tv = new TextView(context.getApplicationContext());

        tv.setTextColor(Color.WHITE);
        tv.setTextSize(13);
        tv.setPadding(20, 20, 20, 20);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);
        layout.addView(tv);


        // The toast is centred and shifted 50 pixels downward, and it gets its view through
        // setView.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();

    }


    /**
     * API-level checks compare the running SDK_INT against a version code, so each returns true on
     * that release and every later one.
     */
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJelly17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * On API 21 and up the colour comes from ContextCompat, and on older releases from the
     * deprecated Resources.getColor.
     */
    @SuppressLint("ResourceAsColor")
    public static int getColor(Context context, int id) {
        if (isAndroid5()) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static boolean isKitkat() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Drawable lookup split the same way as getColor: ContextCompat from API 21 on, otherwise the
     * deprecated Resources.getDrawable.
     */
    @SuppressLint("NewApi")
    public static Drawable getDrawable(Context context, int id) {
        if (isAndroid5()) {
            return ContextCompat.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    private void showErrorEditText(Context context, EditText editText) {


        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        editText.startAnimation(shake);
    }

    public static void LogCat(String msg) {
    }

    /**
     * Prefixes the throwable's message and hands it to the string overload.
     */
    public static void LogCat(Throwable msg) {
        LogCat("LogCatThrowable " + msg.getMessage());
    }

    /**
     * Writes a copy of the app's Realm database into the external cache directory and opens a
     * chooser to send it by mail. The Realm instance from the application is closed here once the
     * copy is written.
     */
    public static void ExportRealmDatabase(Context context) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // create shared file with stream
        File exportFile = new File(context.getExternalCacheDir(), "dubai.realm");
        // Realm's writeCopyTo refuses an existing destination, so the previous export is deleted
        // first.
        exportFile.delete();
        realm.writeCopyTo(exportFile);
        realm.close();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("plain/text");
        String to[] = { "exports@mail.example"};
        share.putExtra(Intent.EXTRA_EMAIL, to);

        share.putExtra(Intent.EXTRA_SUBJECT, "this is ur local realm database dubai");

        share.putExtra(Intent.EXTRA_TEXT, "Hello...");

        // A file URI may not leave the app from Android 7 on: the copy goes out through the FileProvider.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.example.android.fileprovider", exportFile));
        // Without the read grant, the app picked in the chooser could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Choose an application"));
    }

    /**
     * Returns the country phone list asset as one string, or null when the asset cannot be read.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("country_phones.json");
            // The whole asset goes into a buffer sized by available(), is read in one call and is
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * True when any running process has the same name as this app's package.
     */
    public static boolean isAppRunning(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(context.getApplicationInfo().packageName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Every launch helper here starts the target and then applies the same slide-in-right /
     * slide-out-left transition.
     */
    public static void LaunchActivity(Activity fromActivity, Class toActivity) {
        Intent intent = new Intent(fromActivity, toActivity);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * The extra value travels as the intent's action, not as an extra, so the target reads it with
     * getAction().
     */
    public static void LaunchActivityWithParam(Activity fromActivity, Class toActivity, String type) {
        Intent intent = new Intent(fromActivity, toActivity);
        intent.setAction(type);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Passes the image type and name under the keys ImagePreviewActivity reads, with saving turned
     * off.
     */
    public static void LaunchImagePreviewActivity(Activity mContext, String imageType, String imageName) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra("ImageType", imageType);
        intent.putExtra("Identifier", imageName);
        intent.putExtra("SaveIntent", false);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Passes the bitmap itself in the intent (Bitmap is Parcelable) instead of an identifier.
     */
    public static void LaunchImagePreviewActivityWithImage(Activity mContext, Bitmap bitmap) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra("image", bitmap);
        intent.putExtra("SaveIntent", false);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    public static void LaunchVideoPreviewActivity(Activity mContext, String identifier, boolean isSent) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("Identifier", identifier);
        intent.putExtra("isSent", isSent);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Uses the system display density and truncates: with density 2.75, 10 dp gives 27.5 and
     * returns 27.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Inverse of dpToPx, also truncated: 27 px at density 2.75 gives 9.8 and returns 9, so a round
     * trip can lose a unit.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * colorPrimary and colorAccent are colour resource IDs, resolved through ContextCompat for the
     * bar background and the text.
     */
    public static void Snackbar(Context context, View baseView, final String message, int colorPrimary, int colorAccent) {
        Snackbar snackbar = Snackbar.make(baseView, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, colorPrimary));
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(context, colorAccent));

        snackbar.show();
    }

    /**
     * Checks the top activity of at most three recent tasks against the package name joined to the
     * given name, so for package a.b and activity MainActivity it looks for a.b.MainActivity.
     */
    public static boolean isActivityRunning(@NonNull Context context, @NonNull String activity) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((context.getPackageName() + "." + activity).equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the message text to the clipboard and always returns true.
     */
    public static boolean copyText(Context context, MessagesModel messagesModel) {

        // Java escapes stored in the message are turned back into characters first, so a backslash
        // followed by n becomes a real line break.
        String text = org.apache.commons.lang3.StringEscapeUtils.unescapeJava(messagesModel.getMessage());

        // Below API 11 only the legacy text clipboard exists; from API 11 on, the text goes in as
        // a labelled ClipData.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText(context.getString(R.string.message_copy), text);
            clipboard.setPrimaryClip(clip);
        }

        return true;

    }

    /**
     * True when any running service has exactly the fully qualified class name of serviceClass.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a file through a content URI with optional accompanying text, and picks the MIME type
     * from shareType.
     */
    public static void shareIntent(File file, Activity mContext, String text, String shareType) {
        // A file URI may not leave the app from Android 7 on: the file goes out through the FileProvider.
        Uri uri = FileProvider.getUriForFile(mContext, "com.example.android.fileprovider", file);
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Null text is left out so that no empty EXTRA_TEXT is sent.
            if (text != null)
                intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            // A shareType outside these four cases leaves the intent without a MIME type.
            switch (shareType) {
                case "SENT_IMAGES":
                    intent.setType("image/*");
                    break;
                case "SENT_VIDEOS":
                    intent.setType("video/mp4");
                    break;
                case "SENT_AUDIO":
                    intent.setType("audio/mp3");
                    break;
                case "SENT_DOCUMENTS":
                    intent.setType("application/pdf");
                    break;
            }
            mContext.startActivity(Intent.createChooser(
                    intent, mContext.getString(R.string.shareItem)));

        } else {
            CustomToast(mContext, mContext.getString(R.string.oops_something));
        }
    }

    /**
     * Tells the server the user's last-seen time, using the stored token. The request is
     * fire-and-forget: success is ignored and failure is only logged.
     */
    public static void updatelastseen(Context context) {

        // The parameter object carries the procedure name, the token and nine empty strings for
        // the unused slots.
        APIService.createServiceNew(UserAPI.class).update_last_seenNew(
                GeneralParams.newPrmClass("BusinessF.Tbl_userF.Update_user_last_seen",
                        PreferenceManager.getToken(context)
                        , "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""),
                new Callback<GeneralResponseD<SuccessPojo>>() {
                    @Override
                    public void success(GeneralResponseD<SuccessPojo> generalResponseD, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("", "fail" + error.getMessage());

                    }
                });

    }

    /**
     * Returns the manifest versionName, or null if the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String version = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogCat(" getAppVersion NameNotFoundException " + e.getMessage());
        }


        return version;

    }

    /**
     * Returns the manifest versionCode, or 0 if the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int version = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogCat(" getAppVersion NameNotFoundException " + e.getMessage());
        }

        return version;

    }

    /**
     * Plays the named asset file only in normal ringer mode. The player is returned in every case,
     * and in silent or vibrate mode it is never prepared or started.
     */
    public static MediaPlayer playSound(Context mContext, String sound) {
        MediaPlayer mp = new MediaPlayer();
        AudioManager am;
        try {
            am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    // Play sound
                    AssetFileDescriptor descriptor = mContext.getAssets().openFd(sound);
                    mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // The player no longer needs the asset descriptor once setDataSource returns,
                    // so it is closed before prepare.
                    descriptor.close();
                    mp.prepare();
                    mp.start();
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On an IOException the stack trace is printed and the player is returned as far as it
        // got.
        return mp;
    }

    /**
     * Shows a non-cancelable dialog that explains missing permissions and sends the user to this
     * app's system settings page.
     */
    public static void showPermissionDialog(final Activity mContext) {

        dialog = new Dialog(mContext);

        // Releases 1.x, 2.0 and 2.1 always get an untitled dialog.
        if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1")) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // On low or medium density screens the title is dropped in landscape (rotation 90 or
            // 270) to save height, and kept in portrait; any other density always shows it.
            if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
                    || mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int rotation = window.getDefaultDisplay().getRotation();

                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    dialog.setTitle(R.string.permission_alert);
                }
            } else {
                dialog.setTitle(R.string.permission_alert);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_permissions, null);
        ((TextView) customView.findViewById(R.id.message)).setText(R.string.permission_alert_msg);
        TextView allowButton = customView.findViewById(R.id.allow);
        allowButton.setText(mContext.getString(R.string.ok));
        // Opens the app details settings page with request code 9, then closes the dialog and
        // finishes the calling activity.
        allowButton.setOnClickListener(v -> {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            i.setData(uri);
            mContext.startActivityForResult(i, 9);
            dialog.dismiss();
            mContext.finish();
        });
        // Back and outside taps do not close it, so it ends only through the allow button or
        // hidePermissionsDialog.
        dialog.setCancelable(false);
        dialog.setContentView(customView);
        dialog.show();
    }


    /**
     * Dismisses the dialog kept from the last showPermissionDialog call, if one was ever created.
     */
    public static void hidePermissionsDialog() {

        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Loads the resource through AppCompat's drawable manager, so vector drawables resolve as
     * well.
     */
    public static Drawable getVectorDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }


}
