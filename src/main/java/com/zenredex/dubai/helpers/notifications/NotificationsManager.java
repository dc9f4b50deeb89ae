package com.zenredex.dubai.helpers.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.Realm;

/**
 * The chat's marks outside the app.
 */
public class NotificationsManager {

    private static NotificationManager mNotifyManager;

    /** Gets the system's notification manager; false when there is none. */
    public static boolean getManager() {
        mNotifyManager = (NotificationManager) WhatsCloneApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotifyManager != null;
    }

    /** Takes away the notification of this user or group (its id); getManager() first. */
    public static void cancelNotification(int id) {
        mNotifyManager.cancel(id);
    }

    // Issue 13 (notifications and the popup quick reply) fills these in.
    public static void showUserNotification(Context mContext, Intent chatIntent, Intent popupIntent, String phone, String text, int id, String image) {
    }

    public static void showGroupNotification(Context mContext, Intent chatIntent, Intent popupIntent, String groupName, String text, int groupId, String image) {
    }

    /**
     * Puts the unread count (messages from others not yet seen, as on the home menu's Chat tile) on
     * the app icon, through the launchers' badge broadcast.
     */
    public static void SetupBadger(Context mContext) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        long count = realm.where(MessagesModel.class)
                .notEqualTo("senderID", PreferenceManager.getID(mContext))
                .notEqualTo("status", 3).count();
        realm.close();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", (int) count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        intent.putExtra("badge_count_class_name", WelcomeActivity.class.getName());
        mContext.sendBroadcast(intent);
    }
}
