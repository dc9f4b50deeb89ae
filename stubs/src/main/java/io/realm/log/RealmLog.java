// Stand-in for Realm Java 2.x: io.realm.log.RealmLog. The stand-in logs nothing.
package io.realm.log;

public final class RealmLog {

    private RealmLog() {
    }

    /**
     * Does nothing, where Realm's RealmLog passes the message to its loggers.
     */
    public static void debug(String message, Object... args) {
    }
}
