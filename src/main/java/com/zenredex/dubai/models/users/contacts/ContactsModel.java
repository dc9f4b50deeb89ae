/*
 * Holds one user record, read alike by the chat, contact and sync code. Realm keeps one record per
 * id, so the chat screen finds both the signed-in user and the chat partner here by id.
 */
package com.zenredex.dubai.models.users.contacts;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user known to the app (the signed-in user included, under their own id), stored in Realm and
 * also parsed by Gson from the contact and blocked-user responses. Queries name id, phone,
 * username, Exist, Linked and Activate.
 * <p>
 * Exist, Linked and Activate are ints (0 = no) because UsersContacts queries them with
 * notEqualTo(field, 0), which Realm accepts only on integer fields; setExist(boolean) stores 1 or
 * 0. If the server sends these three as JSON true/false instead of numbers, Gson cannot fill them.
 * <p>
 * Fields are private so that every read and write goes through the accessors, which Realm
 * intercepts on managed objects.
 */
public class ContactsModel extends RealmObject {

    /**
     * This is the server's user id; MessagesPresenter looks up both the signed-in user and the
     * other user by it, so it must match the server's numbering.
     */
    @PrimaryKey
    private int id;
    private String username;
    private String phone;
    private String image;
    private String country_id;
    private String userState;
    /** The status text the user shows on their profile. */
    private String status;
    /**
     * blocked is a boolean, unlike the three int flags, so queries on it use equalTo(field, true)
     * rather than the 0 tests those flags take.
     */
    private boolean blocked;
    /** 1 when the phone number is in the device's address book. */
    private int Exist;
    /** 1 for a registered user; read by UsersContacts' queries and sort, and by the sync. */
    private int Linked;
    /** Only read by UsersContacts' queries and sort. */
    private int Activate;

    public int getId() {
        return id;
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

    public String getImage() {
        return image;
    }

    public String getCountry_id() {
        return country_id;
    }

    /**
     * Compared by MessagesActivity with the strings R.string.isOnline, isOffline and lastSeen.
     */
    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * true stores 1 and false stores 0; with no getter, Exist is read back only through Realm
     * queries.
     */
    public void setExist(boolean exist) {
        this.Exist = exist ? 1 : 0;
    }

    /**
     * Any non-zero value counts as linked.
     */
    public boolean isLinked() {
        return Linked != 0;
    }

}
