// Stand-in for Realm Java 2.x: io.realm.RealmFieldType, the column types the generated proxies name.
package io.realm;

/**
 * Realm's enum has more types, such as OBJECT and DATE.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    LIST
}
