// Stand-in for Realm Java 2.x: io.realm.MembersGroupModelRealmProxy, the generated proxy of MembersGroupModel, with
// only the static members the checked-in proxies call. A plain stand-in of Realm's core; the store
// does not use it.
package io.realm;

import android.util.JsonReader;

import com.zenredex.dubai.models.groups.MembersGroupModel;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

import org.json.JSONObject;

/**
 * Every method here throws UnsupportedOperationException, whereas Realm's generated proxy builds
 * the schema and table and creates, copies, inserts and detaches MembersGroupModel objects.
 */
final class MembersGroupModelRealmProxy {

    private MembersGroupModelRealmProxy() {
    }

    static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        throw new UnsupportedOperationException();
    }

    static Table initTable(SharedRealm sharedRealm) {
        throw new UnsupportedOperationException();
    }

    static MembersGroupModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    static MembersGroupModel createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    static MembersGroupModel copyOrUpdate(Realm realm, MembersGroupModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException();
    }

    static long insert(Realm realm, MembersGroupModel object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    static long insertOrUpdate(Realm realm, MembersGroupModel object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    static MembersGroupModel createDetachedCopy(MembersGroupModel realmObject, int currentDepth, int maxDepth,
                                  Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
