package com.zenredex.dubai.models.calls;

import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One call of a call history row (CallsModel, whose id is callId), stored in Realm. Queries name
 * callId and date.
 */
public class CallsInfoModel extends RealmObject {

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
}
