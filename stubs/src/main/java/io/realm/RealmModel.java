// Stand-in for Realm Java 2.x: io.realm.RealmModel, the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
