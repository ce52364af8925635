/*
 * Stand-in for Realm's query builder (see Realm.java): filters on equal field values and sorts on
 * one field, reading the stored objects' fields by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E row : evaluate()) {
            Number value = (Number) value(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (RealmModel row : realm.table(clazz)) {
            boolean matches = true;
            for (int i = 0; i < fields.size(); i++) {
                // Objects.equals means an Integer value never matches a Long field, though Realm
                // compares integer types by number.
                matches &= Objects.equals(value(row, fields.get(i)), values.get(i));
            }
            if (matches) {
                rows.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(row -> (Comparable<Object>) value(row, sortField));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    private static Object value(Object row, String fieldName) {
        try {
            // Only fields declared on the row's own class are found, so inherited fields and
            // Realm's dotted link paths fail here.
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName, e);
        }
    }
}
