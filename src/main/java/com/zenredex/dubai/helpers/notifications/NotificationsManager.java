/*
 * Posts the chat's message notifications and updates the launcher badge. The receiver calls
 * showUserNotification or showGroupNotification, which choose a title and a cached picture and
 * pass them to show(). show builds the notification on the channel from messagesChannel, adds the
 * tap and Reply intents, and posts it under the user's or group's id, so a later message from the
 * same sender replaces the earlier one. mNotifyManager is set only by getManager and used only by
 * cancelNotification, so getManager must run first. SetupBadger reads Realm on its own and shares
 * no state with the rest.
 */
package com.zenredex.dubai.helpers.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.Files.cache.ImageLoader;
import com.zenredex.dubai.helpers.Files.cache.MemoryCache;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.Realm;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The chat's marks outside the app.
 */
public class NotificationsManager {

    /**
     * Null until getManager runs and finds the service.
     */
    private static NotificationManager mNotifyManager;

    /** Gets the system's notification manager; false when there is none. */
    public static boolean getManager() {
        mNotifyManager = (NotificationManager) WhatsCloneApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotifyManager != null;
    }

    /** Takes away the notification of this user or group (its id); getManager() first. */
    public static void cancelNotification(int id) {
        // Throws NullPointerException when getManager was never called or found no service.
        mNotifyManager.cancel(id);
    }

    /**
     * Shows a new message of a user, under the user's id (replacing the one shown before): the
     * name the phone's contacts give the phone (else the phone) over the text. A tap opens the
     * chat (chatIntent), the Reply action the popup (popupIntent).
     */
    public static void showUserNotification(Context mContext, Intent chatIntent, Intent popupIntent, String phone, String text, int id, String image) {
        // A null name, meaning no contact matched, falls back to the raw phone as the title.
        String name = UtilsPhone.getContactName(mContext, phone);
        // A new MemoryCache is made on every call, so no in-memory picture is kept from one
        // notification to the next; the id and the "ur"/"rpr" values go to the lookup as given.
        show(mContext, chatIntent, popupIntent, name != null ? name : phone, text, id,
                ImageLoader.GetCachedBitmapImage(new MemoryCache(), image, mContext, id, "ur", "rpr"));
    }

    /** As showUserNotification, for a group: its name over the text, under the group's id. */
    public static void showGroupNotification(Context mContext, Intent chatIntent, Intent popupIntent, String groupName, String text, int groupId, String image) {
        // There is no contact lookup here: the group name is used as the title unchanged.
        show(mContext, chatIntent, popupIntent, groupName, text, groupId,
                ImageLoader.GetCachedBitmapImage(new MemoryCache(), image, mContext, groupId, "gp", "rpr"));
    }

    /**
     * The channel the chat's notifications go on, created first where Android (8 and later) shows a
     * notification only on a channel the app created; answers its id.
     */
    public static String messagesChannel(Context mContext, NotificationManager manager) {
        // Calling this for every notification is fine, because creating a channel whose id already
        // exists does not reset the importance that was set on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("messages", mContext.getString(R.string.chat), NotificationManager.IMPORTANCE_HIGH));
        }
        // Older Android versions get the same id, and NotificationCompat ignores it there.
        return "messages";
    }

    /** The picture is the downloaded one of the user or group, or none. */
    private static void show(Context mContext, Intent chatIntent, Intent popupIntent, String title, String text, int id, Bitmap picture) {
        // This uses the caller's context rather than the application instance, and it leaves
        // mNotifyManager alone. Title and text are passed through unescapeJava, so an escaped
        // sequence such as \n in the received text becomes a real line break.
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code is the id, so each user's or group's intents keep their own extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, messagesChannel(mContext, manager))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(picture)
                .setContentTitle(StringEscapeUtils.unescapeJava(title))
                .setContentText(StringEscapeUtils.unescapeJava(text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, id, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, mContext.getString(R.string.reply), PendingIntent.getActivity(mContext, id, popupIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // FLAG_UPDATE_CURRENT with the same request code means a newer message also replaces the
        // extras of the earlier tap and Reply intents.
        manager.notify(id, builder.build());
    }

    /**
     * Puts the unread count (messages from others not yet seen, as on the home menu's Chat tile) on
     * the app icon, through the launchers' badge broadcast.
     */
    public static void SetupBadger(Context mContext) {
        // This Realm instance is opened here and closed as soon as the count is taken, before the
        // broadcast is sent.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Both conditions must hold. For example, from seven messages by others, five with status
        // 3 and two with another status, the badge is 2.
        long count = realm.where(MessagesModel.class)
                .notEqualTo("senderID", PreferenceManager.getID(mContext))
                .notEqualTo("status", 3).count();
        realm.close();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // The count is narrowed to int because the badge extra is an int.
        intent.putExtra("badge_count", (int) count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        // The package and class extras tell the launcher which icon to badge; the class named is
        // WelcomeActivity.
        intent.putExtra("badge_count_class_name", WelcomeActivity.class.getName());
        // Nothing reports whether a launcher received the broadcast; with no receiver, the call
        // does nothing.
        mContext.sendBroadcast(intent);
    }
}
