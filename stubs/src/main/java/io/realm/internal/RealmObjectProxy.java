// Stand-in for Realm Java 2.x: io.realm.internal.RealmObjectProxy, the interface of generated proxies.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    @SuppressWarnings("rawtypes")
    ProxyState realmGet$proxyState();

    /** An unmanaged copy made by createDetachedCopy, and the smallest depth it was made at. */
    final class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
