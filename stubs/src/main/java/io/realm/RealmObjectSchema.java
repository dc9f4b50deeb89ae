// Stand-in for Realm Java 2.x: io.realm.RealmObjectSchema, the fields of one class in a Realm file.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

public final class RealmObjectSchema {

    private RealmObjectSchema() {
    }

    void add(Property property) {
        throw new UnsupportedOperationException();
    }
}
