package com.zenredex.dubai.models.users.status;

/**
 * The reply of the status, profile and ads calls of UsersContacts; nothing reads its fields.
 */
public class StatusResponse {
}
