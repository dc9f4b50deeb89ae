// Stand-in for Realm Java 2.x: replaces the schema that Realm's annotation processor generates. It
// finds a model class's stored fields by reflection for the stand-in store and queries.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored fields of one model class: every field that is not static, transient or @Ignore,
 * declared in the class or a superclass below RealmObject, superclass fields first.
 */
final class ModelInfo {

    /** VALUE: a primitive, boxed number, Boolean, Character, String, Date or byte[]. LIST: a RealmList
     *  of model objects. LINK: any other type, which is taken to be a model class. */
    enum Kind { VALUE, LINK, LIST }

    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<Field> fields;
    /** The @PrimaryKey field, or null when the class has none. */
    final Field primaryKey;
    private final Map<String, Field> byName;

    static ModelInfo of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelInfo::new);
    }

    private ModelInfo(Class<?> type) {
        this.type = type;
        List<Class<?>> chain = new ArrayList<>();
        // Superclass fields are gathered too, although Realm itself does not support model classes
        // that extend other model classes.
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> stored = new ArrayList<>();
        Map<String, Field> names = new LinkedHashMap<>();
        Field key = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                stored.add(f);
                names.put(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    // When several fields carry @PrimaryKey, the last one found becomes the key
                    // here; Realm's annotation processor rejects such a class.
                    key = f;
                }
            }
        }
        this.fields = Collections.unmodifiableList(stored);
        this.byName = names;
        this.primaryKey = key;
    }

    static Kind kind(Field f) {
        Class<?> t = f.getType();
        if (RealmList.class.isAssignableFrom(t)) {
            return Kind.LIST;
        }
        // char and Character count as values here, although Realm does not accept them as field
        // types; any other unknown type becomes a link instead of being refused.
        boolean value = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || t == Character.class || t == Date.class || t == byte[].class;
        return value ? Kind.VALUE : Kind.LINK;
    }

    /** The stored field with this name; IllegalArgumentException when there is none. */
    Field field(String name) {
        Field f = byName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName() + ".");
        }
        return f;
    }

    /** The primary key value of a model object, or null when the class has no primary key. */
    Object key(Object model) {
        return primaryKey == null ? null : get(model, primaryKey);
    }

    Object newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments.", e);
        }
    }

    static Object get(Object model, Field f) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object model, Field f, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
