/*
 * Stand-in for the Realm database (io.realm:realm-android-library needs native libraries and a
 * bytecode transformer that can't run on the JVM). It keeps every object in memory for the life of
 * the process, with only the members this app calls and Realm's own signatures.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static Realm defaultInstance;

    final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    /** Bumped on every write, so results know when to query again. */
    int version;
    /** Run after each commit, as Realm notifies its change listeners. */
    final List<Runnable> changeListeners = new ArrayList<>();

    /** Starts an empty store; the process's data lives only in memory. */
    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Does nothing: writes work here without a transaction, whereas Realm throws
     * IllegalStateException for writes outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        version++;
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    public void refresh() {
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(object, primaryKeyValue);
                }
            }
            return copyToRealm(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Keeps the caller's object rather than a managed copy as Realm returns, and never checks
     * primary keys, which Realm rejects when repeated.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        List<RealmModel> table = table(object.getClass());
        if (!table.contains(object)) {
            table.add(object);
            ((RealmObject) object).realm = this;
            version++;
        }
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
