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
}
