// Stand-in for Realm Java 2.x: io.realm.RealmList, the list type of model fields that hold model objects.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list of model objects. Made with new RealmList() it is unmanaged: a plain list. The RealmList
 * fields of stored objects are managed: changing them needs a write transaction, and an unmanaged
 * object added to them is copied into the Realm first (updated by primary key when it has one).
 * Null items are refused.
 */
public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    /** The store of the object that owns this list, or null while unmanaged. */
    RealmStore store;

    public RealmList() {
    }

    /** Called by the generated proxies only; the stand-in does not use them. */
    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        // This throws here, whereas Realm builds a managed list over the link view.
        throw new UnsupportedOperationException();
    }

    public boolean isManaged() {
        return store != null;
    }

    /** A query over the items. Without a write transaction its results are a snapshot of the items now. */
    public RealmQuery<E> where() {
        // On an unmanaged list, this still queries the items; Realm's RealmList throws
        // UnsupportedOperationException there.
        return new RealmQuery<>(store, null, () -> new ArrayList<>(items));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkWrite();
        }
        return items.remove(index);
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (element == null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
        if (store == null) {
            return element;
        }
        store.checkWrite();
        return (E) store.copyIn(element, true, new IdentityHashMap<>());
    }
}
