/*
 * Holds one chat message in Realm, with its sender, recipient, chat, tick and at most one
 * attachment of each kind. The chat screen loads a chat's messages by conversationID and marks the
 * other user's messages seen by setting status to 3. So conversationID, senderID and status decide
 * both what is shown and what counts as read.
 */
package com.zenredex.dubai.models.messages;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat message stored in Realm. Queries name the fields id, conversationID, senderID, groupID,
 * status, message and isGroup, so those names are fixed.
 * <p>
 * status: 0 = not sent yet, 1 = single tick, 2 = double tick, 3 = seen. Messages not yet
 * confirmed by the server have negative ids. The four file fields hold the text "null" when the
 * message has no such file.
 * <p>
 * Fields are private so that every read and write goes through the accessors, which Realm
 * intercepts on managed objects.
 */
public class MessagesModel extends RealmObject {

    /**
     * Unconfirmed negative ids share this key space with server ids. A confirmed message is
     * therefore stored as a new row under the server's id rather than by changing this key,
     * because Realm does not allow changing a managed object's primary key.
     */
    @PrimaryKey
    private int id;
    /**
     * Equals the id of the chat's ConversationsModel. A message with a wrong value here does not
     * appear on the chat screen, which loads messages by this field.
     */
    private int conversationID;
    /**
     * Compared with the signed-in user's id to tell the user's own messages from the others'; only
     * the others' messages are marked seen.
     */
    private int senderID;
    private int recipientID;
    private int groupID;
    private boolean isGroup;
    /**
     * The chat screen skips messages already at 3 when it marks a chat seen, so 3 is the final
     * value for a read message.
     */
    private int status;
    private String username;
    private String phone;
    private String date;
    private String message;
    /**
     * Each file field holds a server file name or the text "null". Test it with
     * "null".equals(...), because Java null and "null" are different values.
     */
    private String imageFile;
    private String videoFile;
    private String audioFile;
    private String documentFile;
    private String videoThumbnailFile;
    private String fileSize;
    private String duration;
    private boolean fileUpload;
    /**
     * The field keeps the capital L in fileDownLoad; Realm uses the Java field names, so any query
     * must spell the name exactly this way.
     */
    private boolean fileDownLoad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConversationID() {
        return conversationID;
    }

    public void setConversationID(int conversationID) {
        this.conversationID = conversationID;
    }

    public int getSenderID() {
        return senderID;
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public int getRecipientID() {
        return recipientID;
    }

    public void setRecipientID(int recipientID) {
        this.recipientID = recipientID;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(String documentFile) {
        this.documentFile = documentFile;
    }

    public String getVideoThumbnailFile() {
        return videoThumbnailFile;
    }

    /**
     * For a video this is the thumbnail's file name; for any other message it holds the file type
     * text ("image", "audio", ...) or "null".
     */
    public void setVideoThumbnailFile(String videoThumbnailFile) {
        this.videoThumbnailFile = videoThumbnailFile;
    }

    /** Bytes, as text. */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /** Milliseconds, as text. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isFileUpload() {
        return fileUpload;
    }

    public void setFileUpload(boolean fileUpload) {
        this.fileUpload = fileUpload;
    }

    public boolean isFileDownLoad() {
        return fileDownLoad;
    }

    public void setFileDownLoad(boolean fileDownLoad) {
        this.fileDownLoad = fileDownLoad;
    }

}
