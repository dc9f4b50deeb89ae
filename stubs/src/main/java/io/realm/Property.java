// Stand-in for Realm Java 2.x: io.realm.Property, one field of a RealmObjectSchema.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm;

final class Property {

    static final boolean PRIMARY_KEY = true;
    static final boolean INDEXED = true;
    static final boolean REQUIRED = true;

    /**
     * Both constructors ignore their arguments, whereas Realm's Property keeps them.
     */
    Property(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
    }

    Property(String name, RealmFieldType type, RealmObjectSchema linkedTo) {
    }
}
