/*
 * Loads the chat screen in a fixed order. It registers the screen for events, shows the signed-in
 * user and then the group or the other user, shows the chat's stored messages, and marks the
 * others' messages seen. Every Realm access uses the application's Realm instance together with
 * the intent values that the constructor reads once.
 */
package com.zenredex.dubai.presenters.messages;

import android.content.Intent;

import com.zenredex.dubai.activities.messages.MessagesActivity;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.notifications.NotificationsManager;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.Pusher;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the chat screen: the signed-in user and the other user (as stored, then as the server
 * tells), or the group, and the chat's stored messages (read as they are shown); the screen gets
 * the chat's events through EventBus while it is open. The chat is the one the screen's extras name
 * ("conversationID", else "groupID" with "isGroup", else "recipientID").
 */
public class MessagesPresenter {

    private final MessagesActivity view;
    private final Realm realm;
    private final UsersContacts mUsersContacts;
    private final int recipientId, groupID, conversationID;
    private final boolean isGroup;

    public MessagesPresenter(MessagesActivity view) {
        this.view = view;
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        mUsersContacts = new UsersContacts(realm, view, new APIService(view));
        Intent intent = view.getIntent();
        recipientId = intent.getIntExtra("recipientID", 0);
        groupID = intent.getIntExtra("groupID", 0);
        conversationID = intent.getIntExtra("conversationID", 0);
        isGroup = intent.getBooleanExtra("isGroup", false);
    }

    public void onCreate() {
        // The screen is registered before anything loads, so events posted during loading reach
        // it; the isRegistered check avoids the EventBus exception on a second register.
        if (!EventBus.getDefault().isRegistered(view)) {
            EventBus.getDefault().register(view);
        }
        // The stored copy is shown first so the screen has something before the network answers; a
        // missing record is simply skipped.
        ContactsModel me = realm.where(ContactsModel.class).equalTo("id", PreferenceManager.getID(view)).findFirst();
        if (me != null) {
            view.updateContact(me);
        }
        // On success the server's record replaces what the stored copy showed; errors from either
        // lookup go to onErrorLoading.
        mUsersContacts.getContactInfo(PreferenceManager.getID(view)).subscribe(view::updateContact, view::onErrorLoading);
        if (isGroup) {
            GroupsModel group = realm.where(GroupsModel.class).equalTo("id", groupID).findFirst();
            if (group != null) {
                view.updateGroupInfo(group);
            }
        } else {
            getRecipientInfo();
        }
        ConversationsModel conversation = conversation();
        // With no stored chat the screen gets an empty list rather than null. Otherwise the
        // RealmResults are live, so messages saved later appear without another query.
        List<MessagesModel> messages = conversation == null ? new ArrayList<>()
                : realm.where(MessagesModel.class).equalTo("conversationID", conversation.getId()).findAll();
        view.ShowMessages(messages);
        updateConversationStatus();
    }

    /** Shows the other user of a direct chat as stored, then as the server tells (stored too). */
    public void getRecipientInfo() {
        ContactsModel contact = realm.where(ContactsModel.class).equalTo("id", recipientId).findFirst();
        if (contact != null) {
            view.updateContactRecipient(contact);
        }
        mUsersContacts.getContactInfo(recipientId).subscribe(view::updateContactRecipient, view::onErrorLoading);
    }

    /** A group message arrived in the open chat: it is read. */
    public void updateGroupConversationStatus() {
        updateConversationStatus();
    }

    /**
     * The others' messages of the open chat are read: they turn seen (the server is told the
     * last), and the chat has no unread messages left.
     */
    private void updateConversationStatus() {
        ConversationsModel conversation = conversation();
        if (conversation == null) {
            return;
        }
        RealmResults<MessagesModel> unread = realm.where(MessagesModel.class).equalTo("conversationID", conversation.getId())
                .notEqualTo("senderID", PreferenceManager.getID(view)).notEqualTo("status", 3).findAll();
        if (!unread.isEmpty()) {
            // Makes one call for the whole batch, carrying the id of the last result in query
            // order; an empty result sends nothing.
            SignalRService.messageSeen(view, String.valueOf(unread.last().getId()));
        }
        // The transaction runs even when nothing is unread, so the counter is still reset to "0".
        realm.executeTransaction(r -> {
            for (MessagesModel message : unread) {
                message.setStatus(3);
            }
            conversation.setUnreadMessageCounter("0");
        });
        // Posted after the write, so receivers that recount unread messages see the new state; the
        // badge is refreshed the same way.
        EventBus.getDefault().post(new Pusher("unreadcount"));
        NotificationsManager.SetupBadger(view);
    }

    /**
     * The first matching branch wins. For example, extras of conversationID 0, isGroup true and
     * groupID 7 skip the first branch and find the chat whose groupID is 7, while a non-zero
     * conversationID is used even when isGroup is true.
     */
    private ConversationsModel conversation() {
        if (conversationID != 0) {
            return realm.where(ConversationsModel.class).equalTo("id", conversationID).findFirst();
        } else if (isGroup) {
            return realm.where(ConversationsModel.class).equalTo("groupID", groupID).findFirst();
        }
        return realm.where(ConversationsModel.class).equalTo("RecipientID", recipientId).findFirst();
    }

    /**
     * This closes the Realm the whole presenter shares, so no other method of the presenter may
     * run afterwards.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(view);
        realm.close();
    }
}
