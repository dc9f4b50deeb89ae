/*
 * Holds one row of the chat list in Realm. The row keeps the last message's text, date, id and
 * tick, the other user's phone, name and picture, the unread count, and the chat's messages as a
 * Realm list. One type serves direct chats and groups: isGroup and groupID mark a group, and
 * RecipientID marks a direct chat.
 */
package com.zenredex.dubai.models.messages;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat (direct or group) stored in Realm. The field names are those of the generated
 * ConversationsModelRealmProxy, and queries name id, RecipientID and groupID.
 * <p>
 * RecipientID is the other user of a direct chat and 0 for a group; groupID is the group's id and
 * 0 for a direct chat. Status is the last message's tick (1, 2, 3).
 */
public class ConversationsModel extends RealmObject {

    /**
     * Messages carry this value as their conversationID, so a chat's messages are found by a query
     * on it as well as through the Messages list.
     */
    @PrimaryKey
    private int id;
    private int Status;
    /**
     * MessageDate is stored as text, so any Realm sort on it follows string order, not time order.
     */
    private String MessageDate;
    private String LastMessage;
    private int LastMessageId;
    private String RecipientPhone;
    private String RecipientUsername;
    private String RecipientImage;
    /**
     * The unread count is kept as text; the chat screen writes "0" when it marks the chat as read.
     */
    private String UnreadMessageCounter;
    private int RecipientID;
    /**
     * The Messages list and the conversationID query both reach the chat's messages, but the chat
     * screen loads by the query. A message therefore shows only if it carries the right
     * conversationID, whether or not it is also in this list.
     */
    private RealmList<MessagesModel> Messages;
    private int CreatorID;
    private boolean isGroup;
    private boolean createdOnline;
    private int groupID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        this.MessageDate = messageDate;
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.LastMessage = lastMessage;
    }

    public void setLastMessageId(int lastMessageId) {
        this.LastMessageId = lastMessageId;
    }

    public String getRecipientPhone() {
        return RecipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.RecipientPhone = recipientPhone;
    }

    public String getRecipientUsername() {
        return RecipientUsername;
    }

    public void setRecipientUsername(String recipientUsername) {
        this.RecipientUsername = recipientUsername;
    }

    public String getRecipientImage() {
        return RecipientImage;
    }

    public void setRecipientImage(String recipientImage) {
        this.RecipientImage = recipientImage;
    }

    public String getUnreadMessageCounter() {
        return UnreadMessageCounter;
    }

    public void setUnreadMessageCounter(String unreadMessageCounter) {
        this.UnreadMessageCounter = unreadMessageCounter;
    }

    public int getRecipientID() {
        return RecipientID;
    }

    public void setRecipientID(int recipientID) {
        this.RecipientID = recipientID;
    }

    public void setMessages(RealmList<MessagesModel> messages) {
        this.Messages = messages;
    }

    public RealmList<MessagesModel> getMessages() {
        return Messages;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public void setCreatedOnline(boolean createdOnline) {
        this.createdOnline = createdOnline;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }
}
