/*
 * Thin wrapper over the default Realm instance, opened when the controller is made. with returns a
 * new controller on every call, and each one opens the default instance again. Query results stay
 * tied to that instance.
 */
package utility.power.hitranslator.realm;

import android.app.Activity;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The queries the screens share, on the default Realm.
 */
public class RealmController {
    private final Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController();
    }

    public Realm getRealm() {
        return realm;
    }

    public void refesh() {
        realm.refresh();
    }

    public <E extends RealmModel> RealmResults<E> getAllSortList(Class<E> clazz, String field, Sort sort) {
        return realm.where(clazz).sort(field, sort).findAll();
    }

    /**
     * The objects kept in the folder with id ownerId.
     */
    public <E extends RealmModel> RealmResults<E> getAllByOwnerSortList(Class<E> clazz, int ownerId, String field, Sort sort) {
        // Filters on the subjectId field, so clazz must have one.
        return realm.where(clazz).equalTo("subjectId", ownerId).sort(field, sort).findAll();
    }

    public <E extends RealmModel> E getSingleObject(Class<E> clazz, int id) {
        // Matches the id field, so the class must have one. Returns null when no object has that
        // id.
        return realm.where(clazz).equalTo("id", id).findFirst();
    }

    /**
     * One more than the largest id, or 0 when there is none.
     */
    public int getNextId(Class<? extends RealmModel> clazz) {
        // max returns null on an empty table, which makes the first id 0; with ids 0, 3 and 7 the
        // next is 8.
        Number max = realm.where(clazz).max("id");
        return max == null ? 0 : max.intValue() + 1;
    }

    public <E extends RealmModel> RealmResults<E> querryObject(Class<E> clazz, String field, String value) {
        return realm.where(clazz).equalTo(field, value).findAll();
    }
}
