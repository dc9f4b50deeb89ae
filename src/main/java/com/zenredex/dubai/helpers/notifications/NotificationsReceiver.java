/*
 * Turns one broadcast message into either an in-app EventBus event or a system notification.
 * NotificationsModel reads the intent, two filters drop messages that must not be shown, and then
 * either a Pusher is posted or chat and popup intents are built and handed to
 * NotificationsManager, with group messages getting their text rewritten first.
 */
package com.zenredex.dubai.helpers.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.messages.MessagesActivity;
import com.zenredex.dubai.activities.popups.MessagesPopupActivity;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.notifications.NotificationsModel;
import com.zenredex.dubai.models.users.Pusher;

import de.greenrobot.event.EventBus;

/**
 * Hears SignalRService's broadcasts of saved messages ("new_user_message_notification_whatsclone",
 * "new_group_message_notification_whatsclone"; the application registers it). While a chat screen
 * is open it hands it the message ("NewUserNotification" / "NewGroupNotification"), and the screen
 * notifies it unless it is of that chat; otherwise the message is notified here. The user's own
 * messages (the server's copy of a sent one) and other apps' are not notified.
 */
public class NotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every value used below comes from the extras of this intent.
        NotificationsModel model = new NotificationsModel(intent);
        // These filters run before the foreground test, so a dropped message reaches neither
        // EventBus nor the notification tray.
        if (model.getRecipientId() == PreferenceManager.getID(context) || !context.getPackageName().equals(model.getAppName())) {
            return;
        }
        if (M.isActivityForeGround(context)) {
            // The first argument to Pusher is the event name that subscribers tell apart; the
            // model travels with it.
            EventBus.getDefault().post(new Pusher(model.isGroup() ? "NewGroupNotification" : "NewUserNotification", model));
            return;
        }
        // The chat and the popup, with the extras MessagesActivity gives them.
        Intent chat = new Intent(context, MessagesActivity.class);
        Intent popup = new Intent(context, MessagesPopupActivity.class);
        // Both intents get the same extras: for a group the id goes under groupID, otherwise under
        // recipientID.
        for (Intent screen : new Intent[]{chat, popup}) {
            screen.putExtra("conversationID", model.getConversationID());
            screen.putExtra(model.isGroup() ? "groupID" : "recipientID", model.isGroup() ? model.getGroupID() : model.getRecipientId());
            screen.putExtra("isGroup", model.isGroup());
            // NEW_TASK is required because a receiver's context is not an Activity, and starting
            // an activity from it without this flag fails.
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!model.isGroup()) {
            // When a file is present it replaces the message text, and the recipient id also
            // serves as the notification id.
            NotificationsManager.showUserNotification(context, chat, popup, model.getPhone(),
                    model.getFile() != null ? model.getFile() : model.getMessage(), model.getRecipientId(), model.getImage());
            return;
        }
        // The group's two marker messages read as MessagesActivity words them.
        String name = UtilsPhone.getContactName(context, model.getPhone());
        String message = model.getMessage();
        // Only the two marker texts are rewritten, into the sender's contact name (or the phone
        // when there is no contact) followed by a string resource; any other message passes
        // through unchanged.
        if ("0x0i5ela0x0".equals(message)) {
            message = (name != null ? name : model.getPhone()) + context.getString(R.string.he_left);
        } else if ("0x0i3del0x0".equals(message)) {
            message = (name != null ? name : model.getPhone()) + context.getString(R.string.he_created_this_group);
        }
        // The text is the member name, " : ", then the file or message, so member name M and
        // message "hi" give "M : hi".
        NotificationsManager.showGroupNotification(context, chat, popup, model.getGroupName(),
                model.getMemberName() + " : " + (model.getFile() != null ? model.getFile() : message), model.getGroupID(), model.getImage());
    }
}
