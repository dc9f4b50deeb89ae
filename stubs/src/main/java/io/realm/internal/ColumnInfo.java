// Stand-in for Realm Java 2.x: io.realm.internal.ColumnInfo, the column indices of one class's table.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm.internal;

import java.util.Map;

/**
 * Every method with a body throws UnsupportedOperationException, where Realm's ColumnInfo looks
 * up, stores and copies column indices.
 */
public abstract class ColumnInfo implements Cloneable {

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        throw new UnsupportedOperationException();
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException();
    }

    public Map<String, Long> getIndicesMap() {
        throw new UnsupportedOperationException();
    }

    public abstract void copyColumnInfoFrom(ColumnInfo other);

    @Override
    public ColumnInfo clone() {
        throw new UnsupportedOperationException();
    }
}
