/*
 * One event type serves many screen updates. The chosen constructor sets action plus the values
 * that action needs, and receivers switch on getAction() before reading anything else. A getter
 * that does not belong to the action returns a Java default rather than failing, so a mismatch
 * goes unnoticed.
 */
package com.zenredex.dubai.models.users;

import android.view.View;

import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.notifications.NotificationsModel;

/**
 * An EventBus event. action names what happened; the other values are set only by the
 * constructor that takes them and are otherwise null or 0.
 */
public class Pusher {

    private String action;
    /**
     * messageId and msgID are separate fields: the two-argument int constructor fills messageId,
     * while the four-argument one fills msgID.
     */
    private int messageId;
    /**
     * This is null in the status-change form of "new_message_messages_new_row", so receivers must
     * check it before using it.
     */
    private MessagesModel messagesModel;
    private int oldMsgID;
    private int msgID;
    private View view;
    /** For "NewUserNotification" / "NewGroupNotification" (NotificationsReceiver posts them). */
    private NotificationsModel notificationsModel;

    /**
     * Sets only the action, and every other getter returns null or 0; the chat screen's
     * "unreadcount" event is built this way.
     */
    public Pusher(String action) {
        this.action = action;
    }

    /**
     * messageId is whatever id the action refers to: a message, a conversation
     * ("new_message_conversation", "deleteConversation") or a call ("new_call_new_row",
     * "update_call_row").
     */
    public Pusher(String action, int messageId) {
        this.action = action;
        this.messageId = messageId;
    }

    /**
     * For "new_message_messages_new_row". SignalRService posts either (null, new status, message
     * id) after a status change, or (saved message, id of the temporary row it replaced or 0, id
     * of the row that already held it or 0) after saving a message. MessagesActivity reads the two
     * ints back through getOldMsgID() and getMsgID().
     */
    public Pusher(String action, MessagesModel messagesModel, int oldMsgID, int msgID) {
        this.action = action;
        this.messagesModel = messagesModel;
        this.oldMsgID = oldMsgID;
        this.msgID = msgID;
    }

    /**
     * For "ItemIsActivatedMessages": the tapped message row.
     */
    public Pusher(String action, View view) {
        // Keeps a reference to the row's View, so the event should not be held after that screen
        // is gone.
        this.action = action;
        this.view = view;
    }

    /**
     * For "NewUserNotification" / "NewGroupNotification": a message the open chat screen notifies
     * unless it is of that chat.
     */
    public Pusher(String action, NotificationsModel notificationsModel) {
        this.action = action;
        this.notificationsModel = notificationsModel;
    }

    public String getAction() {
        return action;
    }

    public int getMessageId() {
        return messageId;
    }

    public MessagesModel getMessagesModel() {
        return messagesModel;
    }

    public int getOldMsgID() {
        return oldMsgID;
    }

    public int getMsgID() {
        return msgID;
    }

    public View getView() {
        return view;
    }

    public NotificationsModel getNotificationsModel() {
        return notificationsModel;
    }

}
