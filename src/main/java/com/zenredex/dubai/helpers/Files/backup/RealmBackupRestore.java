/*
 * Finds the next free ids by reading the whole stored table and taking the highest id plus one. An
 * empty table gives 1. Each method opens its own Realm instance and closes it before returning, so
 * every call stands alone and they can be made in any order.
 */
package com.zenredex.dubai.helpers.Files.backup;

import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.models.calls.CallsInfoModel;
import com.zenredex.dubai.models.calls.CallsModel;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * The next free ids of the stored chat and call history rows.
 */
public class RealmBackupRestore {

    /**
     * A number n such that neither n nor -n is a stored message id: a message is kept under -n until
     * the server gives it its own id.
     */
    public static int getMessageLastId() {
        // This scans every stored message rather than asking Realm for a max, because negative ids
        // must count by their size.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        int last = 0;
        for (MessagesModel message : realm.where(MessagesModel.class).findAll()) {
            // With stored ids 3 and -7 the loop ends at 7, so the method returns 8; with no
            // messages it returns 1.
            last = Math.max(last, Math.abs(message.getId()));
        }
        realm.close();
        return last + 1;
    }

    /** One more than the highest stored conversation id. */
    public static int getConversationLastId() {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Realm returns null from max on an empty table, which the next line turns into the id 1.
        Number last = realm.where(ConversationsModel.class).max("id");
        realm.close();
        return last == null ? 1 : last.intValue() + 1;
    }

    /** One more than the highest stored call history row id. */
    public static int getCallLastId() {
        return lastId(CallsModel.class);
    }

    /** One more than the highest stored id of a single call. */
    public static int getCallInfoLastId() {
        return lastId(CallsInfoModel.class);
    }

    /**
     * Every model passed here needs an integer field named "id"; max("id") looks it up by that
     * name.
     */
    private static int lastId(Class<? extends RealmModel> type) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        Number last = realm.where(type).max("id");
        realm.close();
        return last == null ? 1 : last.intValue() + 1;
    }
}
