// Stand-in for Realm Java 2.x: io.realm.Realm, an open Realm file with its queries and write transactions.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.internal.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Instances are counted per thread and file, as in Realm: getInstance on a thread that already has
 * the file open returns that instance, and close() closes it only when every getInstance on that
 * thread has been matched by a close. A closed instance throws IllegalStateException. Writes need
 * a write transaction, and one write transaction runs at a time per file: beginTransaction waits
 * for the others.
 */
public class Realm extends BaseRealm {

    /** A block of writes run inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Realm async transaction");
        thread.setDaemon(true);
        return thread;
    });
    private static File defaultDirectory;
    private static RealmConfiguration defaultConfiguration;

    /** Called by the generated proxies only. */
    final RealmSchema schema = new RealmSchema();

    private final RealmStore store;
    private final String instanceKey;
    private int references = 1;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, String instanceKey) {
        super(configuration);
        this.store = RealmStore.open(new File(configuration.getPath()));
        this.instanceKey = instanceKey;
    }

    /** Sets the default directory to context.getFilesDir() and the default configuration to "default.realm" there. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        defaultDirectory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File defaultDirectory() {
        return defaultDirectory;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String key = Thread.currentThread().getId() + ":" + configuration.getPath();
        Realm realm = INSTANCES.get(key);
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new Realm(configuration, key);
        INSTANCES.put(key, realm);
        return realm;
    }

    /** Matches one getInstance; the last one closes the instance, cancelling an open write transaction. */
    public void close() {
        // Unlike Realm, this close does not refuse a call from a thread other than the one that
        // opened the instance.
        synchronized (Realm.class) {
            if (closed || --references > 0) {
                return;
            }
            INSTANCES.remove(instanceKey);
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction || store.inWrite()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.beginWrite();
        inTransaction = true;
    }

    /** Writes the Realm file and then tells the observers of results. */
    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    /** Puts back the objects as they were at the last commit. */
    public void cancelTransaction() {
        checkIfValid();
        checkInTransaction();
        inTransaction = false;
        store.cancelWrite();
    }

    /** Runs the transaction and commits, or cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread, with that thread's own instance of this file;
     * async transactions run one after another in the order given. Then onSuccess, or onError with
     * what the transaction threw, runs on this thread's Looper, or on the background thread when
     * this thread has no Looper. Either callback may be null.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // With no Looper, the callbacks run on the background thread here; Realm instead throws
        // IllegalStateException when a callback is given on a thread without a Looper.
        Looper looper = Looper.myLooper();
        Handler handler = looper == null ? null : new Handler(looper);
        RealmConfiguration config = configuration;
        // Nothing is returned here, whereas Realm returns a RealmAsyncTask that can cancel the
        // pending transaction.
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm realm = getInstance(config);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            Throwable error = failure;
            Runnable callback = error == null
                    ? (onSuccess == null ? null : onSuccess::onSuccess)
                    : (onError == null ? null : () -> onError.onError(error));
            if (callback == null) {
                return;
            }
            if (handler == null) {
                callback.run();
            } else {
                handler.post(callback);
            }
        });
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(store, clazz, () -> store.all(clazz));
    }

    /**
     * The managed object with the primary key of object, its fields overwritten with object's, or a
     * new one; linked objects and RealmList items are copied in the same way. Needs a write
     * transaction. A managed object is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E> E copyToRealmOrUpdate(E object) {
        checkCopyIn(object);
        // A managed object of this Realm passes here even without a @PrimaryKey; Realm checks for
        // the primary key first and throws IllegalArgumentException for any class that lacks one.
        if (ModelInfo.of(object.getClass()).primaryKey == null && RealmStore.ownerOf(object) != store) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.copyIn(object, true, new IdentityHashMap<>());
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                managed.add(copyToRealmOrUpdate(object));
            }
        }
        return managed;
    }

    /** Like copyToRealmOrUpdate, but a primary key that is already stored throws IllegalArgumentException. */
    @SuppressWarnings("unchecked")
    public <E> E copyToRealm(E object) {
        checkCopyIn(object);
        return (E) store.copyIn(object, false, new IdentityHashMap<>());
    }

    /** An unmanaged deep copy of a managed, valid object. */
    @SuppressWarnings("unchecked")
    public <E> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (realmObject == null || RealmStore.ownerOf(realmObject) != store || !store.isLive(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects of this Realm can be copied from Realm.");
        }
        return store.read(() -> (E) store.copyOut(realmObject, new IdentityHashMap<>()));
    }

    /** Writes the last committed state to a new file; IllegalArgumentException when it exists. */
    public void writeCopyTo(File destination) {
        checkIfValid();
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        store.writeCopy(destination);
    }

    /** Called by the generated proxies only; the stand-in does not use them. */
    Table getTable(Class<? extends RealmModel> clazz) {
        // This throws here, whereas Realm returns the table that backs the class.
        throw new UnsupportedOperationException();
    }

    /** Called by the generated proxies only; the stand-in does not use them. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue,
                                                  List<String> excludeFields) {
        // This throws here, whereas Realm creates a managed object with the given primary key.
        throw new UnsupportedOperationException();
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
    }

    private void checkCopyIn(Object object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkWrite();
    }
}
