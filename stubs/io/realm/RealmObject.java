/*
 * Stand-in for Realm's base class of stored objects (see Realm.java).
 */
package io.realm;

/**
 * Lacks Realm's isValid and addChangeListener.
 */
public abstract class RealmObject implements RealmModel {
    /** The store holding this object, or null while it is unmanaged. */
    transient Realm realm;

    public final void deleteFromRealm() {
        realm.table(getClass()).remove(this);
        realm.version++;
        realm = null;
    }
}
