// Stand-in for Realm Java 2.x: io.realm.exceptions.RealmException.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
