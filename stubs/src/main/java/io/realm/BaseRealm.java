// Stand-in for Realm Java 2.x: io.realm.BaseRealm, the base of Realm. The configuration, thread id,
// path and closed state work; objectContext and RealmObjectContext are a plain stand-in of Realm's
// core for the generated proxies (not used by the store).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

abstract class BaseRealm {

    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;
    final long threadId;
    volatile boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
    }

    /** The absolute path of the Realm file. */
    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Only the closed state is checked here; Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Called by the generated proxies only. */
    static final class RealmObjectContext {

        /**
         * Every method of this context throws UnsupportedOperationException in this stub, whereas
         * Realm's context holds the realm, row and column info a proxy is built with.
         */
        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            throw new UnsupportedOperationException();
        }

        BaseRealm getRealm() {
            throw new UnsupportedOperationException();
        }

        Row getRow() {
            throw new UnsupportedOperationException();
        }

        ColumnInfo getColumnInfo() {
            throw new UnsupportedOperationException();
        }

        boolean getAcceptDefaultValue() {
            throw new UnsupportedOperationException();
        }

        List<String> getExcludeFields() {
            throw new UnsupportedOperationException();
        }

        void clear() {
            throw new UnsupportedOperationException();
        }
    }
}
