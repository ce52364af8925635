/*
 * Stand-in for Realm's description of a change to one object (see Realm.java).
 */
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();

    boolean isFieldChanged(String fieldName);
}
