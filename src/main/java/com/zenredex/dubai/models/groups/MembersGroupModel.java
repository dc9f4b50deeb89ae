/*
 * Read-only view of one group member: the user's id, phone and whether they left. Deleted has no
 * accessor, so only Realm queries reach it.
 */
package com.zenredex.dubai.models.groups;

import io.realm.RealmObject;

/**
 * A member of a chat group, stored in Realm in GroupsModel.Members. SignalRService builds the list
 * with Gson from the server's membersGroupModels text; the profile screen lists the members' phones.
 * Deleted and isLeft are ints (0 = no), as MessagesActivity queries them with equalTo(field, 0);
 * isLeft() reads the latter as a flag.
 */
public class MembersGroupModel extends RealmObject {

    private int userId;
    private String phone;
    private int Deleted;
    private int isLeft;

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Any non-zero value counts as left, not just 1.
     */
    public boolean isLeft() {
        return isLeft != 0;
    }
}
