// Stand-in for Realm Java 2.x: io.realm.RealmSchema, the classes of a Realm file.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

import io.realm.internal.ColumnInfo;

public final class RealmSchema {

    RealmSchema() {
    }

    /**
     * Every method here throws UnsupportedOperationException, while Realm's schema answers and
     * creates classes.
     */
    public boolean contains(String className) {
        throw new UnsupportedOperationException();
    }

    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException();
    }

    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException();
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }
}
