/*
 * Stand-in for Realm's list field type (see Realm.java).
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    /** Deletes every element from the store and empties the list; false when it was empty. */
    public boolean deleteAllFromRealm() {
        // Unmanaged lists pass here; Realm throws UnsupportedOperationException.
        if (isEmpty()) {
            return false;
        }
        for (E element : this) {
            ((RealmObject) element).deleteFromRealm();
        }
        clear();
        return true;
    }
}
