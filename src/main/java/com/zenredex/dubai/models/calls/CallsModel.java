/*
 * Holds one call-history row in Realm that groups several calls: counter counts them and
 * callsInfoModels lists each one as a CallsInfoModel. Only id, counter and callsInfoModels have
 * getters, so the other fields are written through the setters and read back through Realm queries
 * that name them.
 */
package com.zenredex.dubai.models.calls;

import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the call history, stored in Realm: calls of one type between the same two users, with
 * their count and each call in callsInfoModels. Queries name id, from, to, received, type and date.
 */
public class CallsModel extends RealmObject {

    /**
     * Each CallsInfoModel of this row stores this same value in its callId, so the two numbers
     * must change together.
     */
    @PrimaryKey
    private int id;
    private String type;
    private ContactsModel contactsModel;
    private String phone;
    private int from;
    private int to;
    private String duration;
    private int counter;
    private String date;
    private boolean received;
    private RealmList<CallsInfoModel> callsInfoModels;

    public int getId() {
        return id;
    }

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

    public void setTo(int to) {
        this.to = to;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * counter is kept apart from callsInfoModels.size() and nothing here ties the two, so code
     * that adds a call has to update both.
     */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public RealmList<CallsInfoModel> getCallsInfoModels() {
        return callsInfoModels;
    }

    public void setCallsInfoModels(RealmList<CallsInfoModel> callsInfoModels) {
        this.callsInfoModels = callsInfoModels;
    }
}
