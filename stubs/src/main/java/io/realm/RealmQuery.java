// Stand-in for Realm Java 2.x: io.realm.RealmQuery, conditions on field values evaluated over stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions are joined with AND; or() starts an alternative inside the current group, and
 * beginGroup/endGroup nest groups. Field names are Java field names of the model class (no dotted
 * paths). A condition whose value type does not fit the field's type throws
 * IllegalArgumentException, as in Realm.
 */
public class RealmQuery<E> {

    private enum Type { INTEGER, BOOLEAN, STRING }

    /** A group: alternatives joined with OR, each a list of conditions joined with AND. */
    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object model) {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(c -> c.test(model))) {
                    return true;
                }
            }
            return false;
        }
    }

    final RealmStore store;
    private final Class<E> type;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();

    /** store is null for an unmanaged list; type is null when the item class is not known up front. */
    RealmQuery(RealmStore store, Class<E> type, Supplier<List<E>> source) {
        this.store = store;
        this.type = type;
        this.source = source;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, Type.STRING, v -> v == null ? value == null : v.equals(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, Type.INTEGER, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, Type.BOOLEAN, v -> v == null ? value == null : v.equals(value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, Type.INTEGER, v -> !sameNumber(v, value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return condition(fieldName, Type.INTEGER, v -> v != null && ((Number) v).longValue() <= value);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean sensitive = casing == Case.SENSITIVE;
        // Case-insensitive matching here lowercases letters from any script with Locale.ROOT,
        // while Realm's Case.INSENSITIVE matching works only for Latin-1 characters.
        String wanted = sensitive ? value : value.toLowerCase(Locale.ROOT);
        return condition(fieldName, Type.STRING, v -> v != null
                && (sensitive ? (String) v : ((String) v).toLowerCase(Locale.ROOT)).contains(wanted));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup().");
        }
        Group group = groups.pop();
        current().add(group);
        return this;
    }

    /** The largest value of a numeric field among the matches (Long or Double), or null when none has one. */
    public Number max(String fieldName) {
        check(fieldName, null);
        Number max = null;
        for (E model : evaluate()) {
            Object value = ModelInfo.get(model, field(model, fieldName, null));
            if (!(value instanceof Number)) {
                continue;
            }
            Number n = value instanceof Double || value instanceof Float
                    ? (Number) ((Number) value).doubleValue() : (Number) ((Number) value).longValue();
            if (max == null || compare(n, max) > 0) {
                max = n;
            }
        }
        return max;
    }

    public long count() {
        return evaluate().size();
    }

    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, Collections.emptyList());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, Collections.singletonList(comparator(fieldName, sortOrder)));
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        Comparator<E> order = comparator(fieldName1, sortOrder1).thenComparing(comparator(fieldName2, sortOrder2));
        return new RealmResults<>(this, Collections.singletonList(order));
    }

    /** The matches in store order, read under the store's lock. */
    List<E> evaluate() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without endGroup().");
        }
        Group root = groups.peek();
        Supplier<List<E>> run = () -> {
            List<E> matches = new ArrayList<>();
            for (E model : source.get()) {
                if (root.test(model)) {
                    matches.add(model);
                }
            }
            return matches;
        };
        // Any thread may run the query here, while Realm throws IllegalStateException when a query
        // or its results are used from a thread other than the one that opened the Realm.
        return store == null ? run.get() : store.read(run);
    }

    /** Orders by one field's value; null comes first in ascending order. */
    Comparator<E> comparator(String fieldName, Sort sortOrder) {
        check(fieldName, null);
        Comparator<E> ascending = (a, b) -> compare(
                ModelInfo.get(a, field(a, fieldName, null)), ModelInfo.get(b, field(b, fieldName, null)));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    private List<Predicate<Object>> current() {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        return alternatives.get(alternatives.size() - 1);
    }

    private RealmQuery<E> condition(String fieldName, Type valueType, Predicate<Object> test) {
        check(fieldName, valueType);
        current().add(model -> test.test(ModelInfo.get(model, field(model, fieldName, valueType))));
        return this;
    }

    /** Checks the field up front when the model class is known. */
    private void check(String fieldName, Type valueType) {
        if (type != null) {
            checkType(ModelInfo.of(type).field(fieldName), valueType);
        }
    }

    private static Field field(Object model, String fieldName, Type valueType) {
        Field f = ModelInfo.of(model.getClass()).field(fieldName);
        checkType(f, valueType);
        return f;
    }

    private static void checkType(Field f, Type valueType) {
        if (valueType == null) {
            return;
        }
        Class<?> t = f.getType();
        boolean fits;
        switch (valueType) {
            case INTEGER:
                fits = t == int.class || t == long.class || t == short.class || t == byte.class
                        || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
                break;
            case BOOLEAN:
                fits = t == boolean.class || t == Boolean.class;
                break;
            default:
                fits = t == String.class;
                break;
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + f.getName() + "': type mismatch. Was "
                    + t.getSimpleName() + ", expected " + valueType + ".");
        }
    }

    private static boolean sameNumber(Object fieldValue, Integer value) {
        if (fieldValue == null || value == null) {
            return fieldValue == null && value == null;
        }
        return ((Number) fieldValue).longValue() == value.longValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            boolean decimal = a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float;
            return decimal ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                    : Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
