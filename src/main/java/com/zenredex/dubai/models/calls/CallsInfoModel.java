/*
 * Holds one call as a Realm record. Its only accessors are setters, so it is written here and read
 * back through Realm queries on its fields. It points at its history row by the number in callId
 * rather than by a Realm link, and it keeps a ContactsModel link for the user involved.
 */
package com.zenredex.dubai.models.calls;

import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One call of a call history row (CallsModel, whose id is callId), stored in Realm. Queries name
 * callId and date.
 */
public class CallsInfoModel extends RealmObject {

    /**
     * Must be unique across all CallsInfoModel records, because Realm rejects a second copyToRealm
     * of an object with the same primary key.
     */
    @PrimaryKey
    private int id;
    private String type;
    private ContactsModel contactsModel;
    private String phone;
    private int from;
    private int callId;
    private int to;
    private String duration;
    private String date;
    private boolean received;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactsModel(ContactsModel contactsModel) {
        this.contactsModel = contactsModel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
