// Stand-in for Realm Java 2.x: io.realm.internal.Row, one row of a table.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm.internal;

public interface Row {

    long getLong(long columnIndex);

    String getString(long columnIndex);

    boolean getBoolean(long columnIndex);

    void setLong(long columnIndex, long value);

    void setString(long columnIndex, String value);

    void setBoolean(long columnIndex, boolean value);

    void setNull(long columnIndex);

    LinkView getLinkList(long columnIndex);

    long getIndex();

    Table getTable();
}
