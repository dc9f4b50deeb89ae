package com.zenredex.dubai.models.users.contacts;

/**
 * The body of APIContact.contacts (the phone book sent by the older sync path); nothing fills it.
 */
public class SyncContacts {
}
