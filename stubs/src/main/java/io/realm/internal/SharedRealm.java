// Stand-in for Realm Java 2.x: io.realm.internal.SharedRealm, an open Realm file in Realm's core.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm.internal;

/**
 * Every method throws UnsupportedOperationException, where Realm's SharedRealm answers from the
 * open Realm file.
 */
public final class SharedRealm {

    private SharedRealm() {
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException();
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException();
    }

    public String getPath() {
        throw new UnsupportedOperationException();
    }
}
