// Stand-in for Realm Java 2.x: io.realm.Case, whether RealmQuery.contains tells upper and lower case apart.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
