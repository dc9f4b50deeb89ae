// Stand-in for Realm Java 2.x: io.realm.ProxyState, a generated proxy's link to its Realm and row.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

import io.realm.internal.Row;

import java.util.List;

/**
 * The constructor ignores its arguments and every method throws UnsupportedOperationException,
 * whereas Realm's ProxyState stores and returns the realm, the row and the construction flags.
 */
public final class ProxyState<E extends RealmModel> {

    public ProxyState(Class<? extends RealmModel> clazz, E model) {
    }

    public BaseRealm getRealm$realm() {
        throw new UnsupportedOperationException();
    }

    public void setRealm$realm(BaseRealm realm) {
        throw new UnsupportedOperationException();
    }

    public Row getRow$realm() {
        throw new UnsupportedOperationException();
    }

    public void setRow$realm(Row row) {
        throw new UnsupportedOperationException();
    }

    public boolean getAcceptDefaultValue$realm() {
        throw new UnsupportedOperationException();
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        throw new UnsupportedOperationException();
    }

    public List<String> getExcludeFields$realm() {
        throw new UnsupportedOperationException();
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        throw new UnsupportedOperationException();
    }

    public boolean isUnderConstruction() {
        throw new UnsupportedOperationException();
    }

    public void setConstructionFinished() {
        throw new UnsupportedOperationException();
    }
}
