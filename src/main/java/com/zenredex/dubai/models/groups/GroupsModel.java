/*
 * Holds one chat group in Realm, with its members and messages as Realm lists. The setters fill
 * the group when it is saved. Only the name, picture and member list have getters, so the date,
 * status, creator and messages are reached through Realm queries that name those fields.
 */
package com.zenredex.dubai.models.groups;

import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat group stored in Realm; its id is also the id of the group's conversation. The field names
 * are those of the generated GroupsModelRealmProxy. GroupImage holds the text "null" when the
 * group has no picture.
 */
public class GroupsModel extends RealmObject {

    @PrimaryKey
    private int id;
    private String CreatedDate;
    private int Status;
    private String GroupName;
    private String GroupImage;
    private int CreatorID;
    private String Creator;
    private RealmList<MembersGroupModel> Members;
    private RealmList<MessagesModel> Messages;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }

    public void setGroupImage(String groupImage) {
        this.GroupImage = groupImage;
    }

    public void setCreatorID(int creatorID) {
        this.CreatorID = creatorID;
    }

    public void setMembers(RealmList<MembersGroupModel> members) {
        this.Members = members;
    }

    public String getGroupName() {
        return GroupName;
    }

    /**
     * A missing picture is the text "null", not Java null, so callers must compare with
     * "null".equals(...) to detect it.
     */
    public String getGroupImage() {
        return GroupImage;
    }

    public RealmList<MembersGroupModel> getMembers() {
        return Members;
    }
}
