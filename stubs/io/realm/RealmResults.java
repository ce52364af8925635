/*
 * Stand-in for Realm's live query results (see Realm.java): the query runs again whenever the
 * store has changed since it last ran, so a result always shows the committed data.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Realm's RealmResults also offers sort, where and change listeners; this one does not.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        if (version != query.realm.version) {
            rows = query.evaluate();
            version = query.realm.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first() {
        return get(0);
    }
}
