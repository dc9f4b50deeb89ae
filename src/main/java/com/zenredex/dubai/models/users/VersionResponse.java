package com.zenredex.dubai.models.users;

/**
 * The reply of the app version calls (UsersContacts.getApplicationVersion / getApplicationVersionNew).
 */
public class VersionResponse {
}
