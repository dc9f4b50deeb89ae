// Stand-in for Realm Java 2.x: io.realm.RealmResults, the read-only list of a query's matches.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import rx.Emitter;
import rx.Observable;

/**
 * The matches of a query when it was run, in store order or sorted. The list does not change by
 * itself; asObservable() re-runs the query after each commit and emits the updated list.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    /** Stable sorts applied one after another: findAllSorted's order, then each sort() call's. */
    private final List<Comparator<E>> order;
    private volatile List<E> rows;

    RealmResults(RealmQuery<E> query, List<Comparator<E>> order) {
        this.query = query;
        this.order = order;
        this.rows = load();
    }

    private List<E> load() {
        List<E> matches = query.evaluate();
        for (Comparator<E> comparator : order) {
            matches.sort(comparator);
        }
        return matches;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** IndexOutOfBoundsException when there are no results. */
    public E first() {
        List<E> current = rows;
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    /** IndexOutOfBoundsException when there are no results. */
    public E last() {
        List<E> current = rows;
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    /** New results sorted by this field; equal values keep their order here. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<Comparator<E>> next = new ArrayList<>(order);
        next.add(query.comparator(fieldName, sortOrder));
        return new RealmResults<>(query, next);
    }

    /** Deletes every object in the results from the Realm. Needs a write transaction. */
    public boolean deleteAllFromRealm() {
        if (query.store == null) {
            throw new IllegalStateException("These results do not belong to a Realm.");
        }
        query.store.checkWrite();
        if (rows.isEmpty()) {
            return false;
        }
        query.store.delete(rows);
        rows = new ArrayList<>();
        return true;
    }

    /**
     * Emits these results on subscription and again, re-queried, after each commit to the Realm.
     * The later emissions arrive on the subscribing thread's Looper, or on the committing thread
     * when the subscribing thread has none. It never completes; unsubscribing stops it.
     */
    public Observable<RealmResults<E>> asObservable() {
        RealmStore store = query.store;
        if (store == null) {
            return Observable.just(this);
        }
        return Observable.create(emitter -> {
            Looper looper = Looper.myLooper();
            // With no Looper, updates run on the committing thread here, while Realm refuses
            // change listeners on a thread without a Looper and throws IllegalStateException.
            Handler handler = looper == null ? null : new Handler(looper);
            Runnable update = () -> {
                rows = load();
                emitter.onNext(this);
            };
            Runnable listener = () -> {
                if (handler == null) {
                    update.run();
                } else {
                    handler.post(update);
                }
            };
            store.addCommitListener(listener);
            emitter.setCancellation(() -> store.removeCommitListener(listener));
            emitter.onNext(this);
        }, Emitter.BackpressureMode.LATEST);
    }
}
