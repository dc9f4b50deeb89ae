/*
 * Unpacks a new-message broadcast into one object so the open chat screen can decide whether to
 * notify. The constructor reads every extra once, and the action alone decides whether the message
 * is for a group or a direct chat. That choice then picks which extras supply phone and image. The
 * class has only getters, so the object is fixed after construction.
 */
package com.zenredex.dubai.models.notifications;

import android.content.Intent;

/**
 * A new message for a chat that is not open, as an open chat screen reads it from the Pusher
 * "NewUserNotification" / "NewGroupNotification". file names the kind of attachment, or is null for
 * text. appName is the package of the app the message is for.
 */
public class NotificationsModel {

    private int recipientId;
    private int conversationID;
    private int groupID;
    private boolean isGroup;
    private String appName;
    private String file;
    private String phone;
    private String message;
    private String image;
    private String groupName;
    private String memberName;

    /**
     * From SignalRService's broadcast of a saved message: "new_user_message_notification_whatsclone"
     * (the sender as "recipientID", "phone", "userImage") or "new_group_message_notification_whatsclone"
     * ("groupID", "groupName", "groupImage", the sender as "username" and "senderPhone").
     */
    public NotificationsModel(Intent intent) {
        // Any other action, null included, is treated as a direct message; calling equals on the
        // constant avoids a NullPointerException when the intent has no action.
        isGroup = "new_group_message_notification_whatsclone".equals(intent.getAction());
        // A missing int extra reads as 0, so a direct message leaves groupID at 0 and a group
        // message can leave recipientId at 0.
        recipientId = intent.getIntExtra("recipientID", 0);
        conversationID = intent.getIntExtra("conversationID", 0);
        groupID = intent.getIntExtra("groupID", 0);
        appName = intent.getStringExtra("app");
        file = intent.getStringExtra("file");
        // For example, a group broadcast fills phone from "senderPhone" and image from
        // "groupImage", so getPhone() names the member who sent it while getImage() is the group's
        // picture.
        phone = intent.getStringExtra(isGroup ? "senderPhone" : "phone");
        message = intent.getStringExtra("message");
        image = intent.getStringExtra(isGroup ? "groupImage" : "userImage");
        groupName = intent.getStringExtra("groupName");
        memberName = intent.getStringExtra("username");
    }

    public int getRecipientId() {
        return recipientId;
    }

    public int getConversationID() {
        return conversationID;
    }

    public int getGroupID() {
        return groupID;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getAppName() {
        return appName;
    }

    public String getFile() {
        return file;
    }

    public String getPhone() {
        return phone;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMemberName() {
        return memberName;
    }
}
