/*
 * Read-only single int; it is 0 when the reply lacks the field, because an int field defaults to
 * 0.
 */
package com.zenredex.dubai.models.users;

/**
 * The reply of the app version calls (UsersContacts.getApplicationVersion / getApplicationVersionNew):
 * the version code of the newest Android app.
 */
public class VersionResponse {

    int version;

    public int getVersion() {
        return version;
    }
}
