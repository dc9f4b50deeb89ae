// Stand-in for Realm Java 2.x: io.realm.Sort, the order for findAllSorted and RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
