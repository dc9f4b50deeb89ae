// Stand-in for Realm Java 2.x: io.realm.RealmObject, the base class of model classes.
package io.realm;

import java.util.Collections;

/**
 * Model classes may extend this class for the instance methods; the store treats any class with
 * fields as a model either way. A managed object is one the Realm stores (or stored: a deleted
 * object stays managed but is no longer valid).
 */
public abstract class RealmObject implements RealmModel {

    /** Deletes this managed object from its Realm. Needs a write transaction. */
    public final void deleteFromRealm() {
        RealmStore store = RealmStore.ownerOf(this);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        // Any writing thread may delete the object here, while Realm throws IllegalStateException
        // when an object is used off its Realm's thread.
        store.checkWrite();
        if (!store.isLive(this)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        store.delete(Collections.singletonList(this));
    }

    /** False once this managed object has been deleted; always true for an unmanaged object. */
    public final boolean isValid() {
        return isValid(this);
    }

    public static boolean isManaged(RealmModel object) {
        return RealmStore.ownerOf(object) != null;
    }

    public static boolean isValid(RealmModel object) {
        RealmStore store = RealmStore.ownerOf(object);
        return store == null || store.isLive(object);
    }
}
