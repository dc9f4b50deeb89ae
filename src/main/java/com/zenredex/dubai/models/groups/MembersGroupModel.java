package com.zenredex.dubai.models.groups;

import io.realm.RealmObject;

/**
 * A member of a chat group, stored in Realm in GroupsModel.Members. SignalRService builds the list
 * with Gson from the server's membersGroupModels text; the profile screen lists the members' phones.
 */
public class MembersGroupModel extends RealmObject {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
