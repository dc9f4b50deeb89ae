// Stand-in for Realm Java 2.x: io.realm.GroupsModelRealmProxyInterface, the accessors of the generated
// GroupsModelRealmProxy.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

public interface GroupsModelRealmProxyInterface {

    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$CreatedDate();

    void realmSet$CreatedDate(String value);

    int realmGet$Status();

    void realmSet$Status(int value);

    String realmGet$GroupName();

    void realmSet$GroupName(String value);

    String realmGet$GroupImage();

    void realmSet$GroupImage(String value);

    int realmGet$CreatorID();

    void realmSet$CreatorID(int value);

    String realmGet$Creator();

    void realmSet$Creator(String value);

    RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> realmGet$Members();

    void realmSet$Members(RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> value);

    RealmList<com.zenredex.dubai.models.messages.MessagesModel> realmGet$Messages();

    void realmSet$Messages(RealmList<com.zenredex.dubai.models.messages.MessagesModel> value);
}
