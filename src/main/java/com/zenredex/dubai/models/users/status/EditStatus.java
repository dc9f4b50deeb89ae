/*
 * Write-only holder with three setters and no getters; a caller sets only the fields its edit
 * needs, and the rest stay null or 0.
 */
package com.zenredex.dubai.models.users.status;

/**
 * A value of the profile and status edits: the new display name, or a status text and its id.
 */
public class EditStatus {

    private String fullName;
    private String newStatus;
    private int statusID;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }
}
