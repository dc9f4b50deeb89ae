// Stand-in for Realm Java 2.x: io.realm.internal.LinkView, the links of one list column in one row.
// A plain stand-in of Realm's core for the generated proxies; the store does not use it.
package io.realm.internal;

/**
 * Every method throws UnsupportedOperationException, where Realm's LinkView changes the native
 * link list.
 */
public final class LinkView {

    private LinkView() {
    }

    public void add(long rowIndex) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public static void nativeAdd(long nativeLinkViewPtr, long rowIndex) {
        throw new UnsupportedOperationException();
    }

    public static void nativeClear(long nativeLinkViewPtr) {
        throw new UnsupportedOperationException();
    }

    public static void nativeClose(long nativeLinkViewPtr) {
        throw new UnsupportedOperationException();
    }
}
