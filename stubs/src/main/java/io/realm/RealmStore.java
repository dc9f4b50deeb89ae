// Stand-in for Realm Java 2.x: replaces Realm's native storage engine. One in-memory store per Realm
// file holds the managed objects; each commit writes the store to the file.
package io.realm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

/**
 * The objects of one Realm file. Each model class has a table from key to object: the @PrimaryKey
 * value, or a generated number for classes without one. The stored objects are the managed objects
 * the app sees. One lock guards the store: a write transaction holds it from begin to commit or
 * cancel, and reads take it briefly.
 *
 * <p>The file is a Java serialization stream: the next generated key, then a list of Records, one
 * per object, holding the class name, the key, and each stored field's value; links are Refs
 * (class name and key) and RealmList fields are lists of Refs. The last committed bytes are also
 * kept in memory; cancelTransaction restores them.
 */
final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    /** Every object ever managed, with its store. Deleted objects stay here so isValid can say false. */
    private static final Map<Object, RealmStore> OWNERS = Collections.synchronizedMap(new IdentityHashMap<>());

    private final File file;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, Map<Object, Object>> tables = new LinkedHashMap<>();
    /** The live (not deleted) objects and their keys. */
    private final Map<Object, Object> keys = new IdentityHashMap<>();
    private final List<Runnable> commitListeners = new CopyOnWriteArrayList<>();
    private long nextKey = 1;
    private byte[] committed;
    private volatile Thread writer;

    /** The store of this file, read from the file the first time it is opened in this process. */
    static synchronized RealmStore open(File file) {
        // One store serves every thread, and all threads share the same object instances, while
        // Realm confines each Realm instance and its objects to the thread that opened it and
        // throws IllegalStateException on access from another thread.
        String path = file.getAbsoluteFile().toPath().normalize().toString();
        RealmStore store = OPEN.get(path);
        if (store == null) {
            store = new RealmStore(file);
            OPEN.put(path, store);
        }
        return store;
    }

    private RealmStore(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                committed = Files.readAllBytes(file.toPath());
                restore(committed);
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read the Realm file " + file + ": " + e, e);
            }
        } else {
            committed = snapshot();
        }
    }

    static RealmStore ownerOf(Object model) {
        return model == null ? null : OWNERS.get(model);
    }

    // ---- locking and transactions ----

    <T> T read(Supplier<T> body) {
        lock.lock();
        try {
            return body.get();
        } finally {
            lock.unlock();
        }
    }

    boolean inWrite() {
        return writer == Thread.currentThread();
    }

    void checkWrite() {
        if (!inWrite()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void beginWrite() {
        // A second beginWrite on the writing thread just takes the reentrant lock again here,
        // while Realm throws IllegalStateException for a nested beginTransaction.
        lock.lock();
        writer = Thread.currentThread();
    }

    /** Copies in objects that managed objects were given by their setters, writes the file, then tells the listeners. */
    void commitWrite() {
        try {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (Object managed : new ArrayList<>(keys.keySet())) {
                adopt(managed, done);
            }
            byte[] bytes = snapshot();
            writeFile(file, bytes);
            committed = bytes;
        } finally {
            writer = null;
            lock.unlock();
        }
        for (Runnable listener : commitListeners) {
            listener.run();
        }
    }

    void cancelWrite() {
        try {
            restore(committed);
        } finally {
            writer = null;
            lock.unlock();
        }
    }

    /** The listener runs on the committing thread after each commit. */
    void addCommitListener(Runnable listener) {
        commitListeners.add(listener);
    }

    void removeCommitListener(Runnable listener) {
        commitListeners.remove(listener);
    }

    // ---- objects ----

    boolean isLive(Object model) {
        return read(() -> keys.containsKey(model));
    }

    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> type) {
        return read(() -> new ArrayList<>((Collection<E>) tables.getOrDefault(type, Collections.emptyMap()).values()));
    }

    /**
     * The managed object for source. A managed object of this store is returned as it is. Otherwise
     * the object with the same primary key is updated (update true) or a new one is stored, and
     * linked objects and RealmList items are copied in the same way. done maps sources to copies,
     * so shared and cyclic references are copied once. Call it in a write transaction.
     */
    Object copyIn(Object source, boolean update, Map<Object, Object> done) {
        if (source == null) {
            return null;
        }
        if (keys.containsKey(source)) {
            adopt(source, done);
            return source;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        ModelInfo info = ModelInfo.of(source.getClass());
        Map<Object, Object> table = tables.computeIfAbsent(info.type, t -> new LinkedHashMap<>());
        Object key = info.primaryKey == null ? Long.valueOf(nextKey++) : info.key(source);
        Object target = info.primaryKey == null ? null : table.get(key);
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        if (target == null) {
            target = info.newInstance();
            table.put(key, target);
            keys.put(target, key);
            OWNERS.put(target, this);
        }
        done.put(source, target);
        for (Field f : info.fields) {
            Object value = ModelInfo.get(source, f);
            switch (ModelInfo.kind(f)) {
                case VALUE:
                    ModelInfo.set(target, f, value);
                    break;
                case LINK:
                    ModelInfo.set(target, f, copyIn(value, update, done));
                    break;
                case LIST:
                    setList(target, f, (List<?>) value, update, done);
                    break;
            }
        }
        return target;
    }

    /** Copies in what a managed object's setters gave it: unmanaged linked objects and lists. */
    private void adopt(Object managed, Map<Object, Object> done) {
        if (done.containsKey(managed)) {
            return;
        }
        done.put(managed, managed);
        for (Field f : ModelInfo.of(managed.getClass()).fields) {
            Object value = ModelInfo.get(managed, f);
            ModelInfo.Kind kind = ModelInfo.kind(f);
            if (kind == ModelInfo.Kind.LINK && value != null && !keys.containsKey(value)) {
                ModelInfo.set(managed, f, copyIn(value, true, done));
            } else if (kind == ModelInfo.Kind.LIST && !(value instanceof RealmList && ((RealmList<?>) value).store == this)) {
                setList(managed, f, (List<?>) value, true, done);
            }
        }
    }

    /** Fills the target's managed list (made if needed) with the copied-in items of source. */
    private void setList(Object target, Field f, List<?> source, boolean update, Map<Object, Object> done) {
        List<Object> items = new ArrayList<>();
        if (source != null) {
            for (Object item : source) {
                items.add(copyIn(item, update, done));
            }
        }
        RealmList<Object> list = managedList(target, f);
        list.items.clear();
        list.items.addAll(items);
    }

    @SuppressWarnings("unchecked")
    private RealmList<Object> managedList(Object target, Field f) {
        Object value = ModelInfo.get(target, f);
        if (value instanceof RealmList && ((RealmList<?>) value).store == this) {
            return (RealmList<Object>) value;
        }
        RealmList<Object> list = new RealmList<>();
        list.store = this;
        ModelInfo.set(target, f, list);
        return list;
    }

    /** Deletes the objects and removes them from every link and list that points at them. */
    void delete(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object model : objects) {
            if (keys.containsKey(model)) {
                tables.get(model.getClass()).remove(keys.remove(model));
                gone.add(model);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Object model : keys.keySet()) {
            for (Field f : ModelInfo.of(model.getClass()).fields) {
                Object value = ModelInfo.get(model, f);
                ModelInfo.Kind kind = ModelInfo.kind(f);
                if (kind == ModelInfo.Kind.LINK && gone.contains(value)) {
                    ModelInfo.set(model, f, null);
                } else if (kind == ModelInfo.Kind.LIST && value instanceof RealmList) {
                    ((RealmList<?>) value).items.removeIf(gone::contains);
                }
            }
        }
    }

    /** An unmanaged deep copy: links copied too, RealmList fields as new unmanaged lists. */
    Object copyOut(Object managed, Map<Object, Object> done) {
        if (managed == null) {
            return null;
        }
        Object copied = done.get(managed);
        if (copied != null) {
            return copied;
        }
        ModelInfo info = ModelInfo.of(managed.getClass());
        Object copy = info.newInstance();
        done.put(managed, copy);
        for (Field f : info.fields) {
            Object value = ModelInfo.get(managed, f);
            switch (ModelInfo.kind(f)) {
                case VALUE:
                    ModelInfo.set(copy, f, value);
                    break;
                case LINK:
                    ModelInfo.set(copy, f, copyOut(value, done));
                    break;
                case LIST:
                    RealmList<Object> list = new RealmList<>();
                    if (value != null) {
                        for (Object item : (List<?>) value) {
                            list.items.add(copyOut(item, done));
                        }
                    }
                    ModelInfo.set(copy, f, list);
                    break;
            }
        }
        return copy;
    }

    // ---- the file ----

    void writeCopy(File destination) {
        read(() -> {
            if (destination.exists()) {
                throw new IllegalArgumentException("The destination file already exists: " + destination);
            }
            try {
                Files.write(destination.toPath(), committed);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return null;
        });
    }

    private static void writeFile(File file, byte[] bytes) {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            File temp = new File(dir, file.getName() + ".tmp");
            Files.write(temp.toPath(), bytes);
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write the Realm file " + file, e);
        }
    }

    private static final class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        final String type;
        final Object key;
        final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        Record(String type, Object key) {
            this.type = type;
            this.key = key;
        }
    }

    private static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final String type;
        final Object key;

        Ref(String type, Object key) {
            this.type = type;
            this.key = key;
        }
    }

    private byte[] snapshot() {
        ArrayList<Record> records = new ArrayList<>();
        for (Map.Entry<Class<?>, Map<Object, Object>> table : tables.entrySet()) {
            ModelInfo info = ModelInfo.of(table.getKey());
            for (Map.Entry<Object, Object> row : table.getValue().entrySet()) {
                Record record = new Record(info.type.getName(), row.getKey());
                for (Field f : info.fields) {
                    Object value = ModelInfo.get(row.getValue(), f);
                    switch (ModelInfo.kind(f)) {
                        case VALUE:
                            record.values.put(f.getName(), value);
                            break;
                        case LINK:
                            record.values.put(f.getName(), ref(value));
                            break;
                        case LIST:
                            ArrayList<Ref> refs = new ArrayList<>();
                            if (value != null) {
                                for (Object item : (List<?>) value) {
                                    refs.add(ref(item));
                                }
                            }
                            record.values.put(f.getName(), refs);
                            break;
                    }
                }
                records.add(record);
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeLong(nextKey);
                out.writeObject(records);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot serialize the Realm " + file, e);
        }
    }

    private Ref ref(Object model) {
        return model == null || !keys.containsKey(model) ? null : new Ref(model.getClass().getName(), keys.get(model));
    }

    /**
     * Makes the store hold exactly what the bytes hold. Objects still stored under the same class
     * and key are reused and overwritten, so references the app holds stay managed; the others
     * become deleted.
     */
    @SuppressWarnings("unchecked")
    private void restore(byte[] bytes) {
        long next;
        List<Record> records;
        try (ObjectInputStream in = new LocalObjectInputStream(new ByteArrayInputStream(bytes))) {
            next = in.readLong();
            records = (List<Record>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the Realm " + file + ": " + e, e);
        }
        Map<Class<?>, Map<Object, Object>> previous = new HashMap<>(tables);
        tables.clear();
        keys.clear();
        List<Object> objects = new ArrayList<>();
        for (Record record : records) {
            ModelInfo info = ModelInfo.of(load(record.type));
            Object model = previous.getOrDefault(info.type, Collections.emptyMap()).get(record.key);
            if (model == null) {
                model = info.newInstance();
                OWNERS.put(model, this);
            }
            tables.computeIfAbsent(info.type, t -> new LinkedHashMap<>()).put(record.key, model);
            keys.put(model, record.key);
            objects.add(model);
        }
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            Object model = objects.get(i);
            for (Field f : ModelInfo.of(model.getClass()).fields) {
                // A field with no stored value keeps the value newInstance gave it, and stored
                // values of fields the class no longer has are ignored. Realm instead throws
                // RealmMigrationNeededException when the model classes no longer match the file's
                // schema and no migration is set.
                if (!record.values.containsKey(f.getName())) {
                    continue;
                }
                Object value = record.values.get(f.getName());
                switch (ModelInfo.kind(f)) {
                    case VALUE:
                        ModelInfo.set(model, f, value);
                        break;
                    case LINK:
                        ModelInfo.set(model, f, resolve((Ref) value));
                        break;
                    case LIST:
                        RealmList<Object> list = managedList(model, f);
                        list.items.clear();
                        for (Ref ref : (List<Ref>) value) {
                            Object item = resolve(ref);
                            if (item != null) {
                                list.items.add(item);
                            }
                        }
                        break;
                }
            }
        }
        nextKey = next;
    }

    private Object resolve(Ref ref) {
        return ref == null ? null : tables.getOrDefault(load(ref.type), Collections.emptyMap()).get(ref.key);
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, RealmStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The Realm file names a class that does not exist: " + name, e);
        }
    }

    /** Resolves the stream's classes with the loader that loaded the store, as the model classes are. */
    private static final class LocalObjectInputStream extends ObjectInputStream {
        LocalObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
