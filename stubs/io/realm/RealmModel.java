/*
 * Stand-in for Realm's marker interface of stored classes (see Realm.java).
 */
package io.realm;

public interface RealmModel {
}
