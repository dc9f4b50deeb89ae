// Stand-in for Realm Java 2.x: io.realm.exceptions.RealmMigrationNeededException, thrown when a
// Realm file's schema does not match the model classes.
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // Realm keeps the message as given and returns the path from getPath; here the path is
        // appended to the message instead.
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
