/*
 * Stand-in for Realm's ordered collection type (see Realm.java).
 */
package io.realm;

import java.util.List;

/**
 * Realm's version also declares first and sort.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
