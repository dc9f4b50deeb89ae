/*
 * Carries either the contacts list or the error, never both: each constructor sets one and leaves
 * the other null. Only getAction() is exposed, so a receiver learns only which outcome happened.
 */
package com.zenredex.dubai.models.users.contacts;

import java.util.List;

/**
 * An EventBus event of the contacts sync: "updatedContactsList" with the contacts the server
 * answered, or "updatedContactsListThrowable" with what went wrong.
 */
public class PusherContacts {

    private String action;
    private List<ContactsModel> contactsModelList;
    private Throwable throwable;

    public PusherContacts(String action, List<ContactsModel> contactsModelList) {
        this.action = action;
        this.contactsModelList = contactsModelList;
    }

    public PusherContacts(String action, Throwable throwable) {
        this.action = action;
        this.throwable = throwable;
    }

    public String getAction() {
        return action;
    }
}
