package com.zenredex.dubai.models.notifications;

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
