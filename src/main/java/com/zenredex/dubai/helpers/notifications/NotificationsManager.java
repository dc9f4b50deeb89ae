package com.zenredex.dubai.helpers.notifications;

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
