// Stand-in for Realm Java 2.x: io.realm.ConversationsModelRealmProxyInterface, the accessors of the generated
// ConversationsModelRealmProxy.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

public interface ConversationsModelRealmProxyInterface {

    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$Status();

    void realmSet$Status(int value);

    String realmGet$MessageDate();

    void realmSet$MessageDate(String value);

    String realmGet$LastMessage();

    void realmSet$LastMessage(String value);

    int realmGet$LastMessageId();

    void realmSet$LastMessageId(int value);

    String realmGet$RecipientPhone();

    void realmSet$RecipientPhone(String value);

    String realmGet$RecipientUsername();

    void realmSet$RecipientUsername(String value);

    String realmGet$RecipientImage();

    void realmSet$RecipientImage(String value);

    String realmGet$UnreadMessageCounter();

    void realmSet$UnreadMessageCounter(String value);

    int realmGet$RecipientID();

    void realmSet$RecipientID(int value);

    RealmList<com.zenredex.dubai.models.messages.MessagesModel> realmGet$Messages();

    void realmSet$Messages(RealmList<com.zenredex.dubai.models.messages.MessagesModel> value);

    int realmGet$CreatorID();

    void realmSet$CreatorID(int value);

    boolean realmGet$isGroup();

    void realmSet$isGroup(boolean value);

    boolean realmGet$createdOnline();

    void realmSet$createdOnline(boolean value);

    int realmGet$groupID();

    void realmSet$groupID(int value);
}
