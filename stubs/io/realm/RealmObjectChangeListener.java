/*
 * Stand-in for Realm's listener of changes to one object (see Realm.java).
 */
package io.realm;

import javax.annotation.Nullable;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, @Nullable ObjectChangeSet changeSet);
}
