/*
 * Stand-in for io.realm:android-adapters' RealmRecyclerViewAdapter (not served; see Realm.java).
 * With autoUpdate, it redraws its list after each commit that changes which rows the data holds,
 * or after any commit when updateOnModification is set too.
 */
package io.realm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private final boolean updateOnModification;
    @Nullable
    private final OrderedRealmCollection<T> adapterData;
    private List<T> shownRows;
    private final Runnable listener = new Runnable() {
        @Override
        public void run() {
            List<T> rows = new ArrayList<>(adapterData);
            if (updateOnModification || !rows.equals(shownRows)) {
                // Redraws everything, where the library sends per-row range notifications from its
                // change set.
                notifyDataSetChanged();
            }
            shownRows = rows;
        }
    };

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate,
                                    boolean updateOnModification) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
        this.updateOnModification = updateOnModification;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && adapterData != null) {
            shownRows = new ArrayList<>(adapterData);
            // Hears every commit to the default Realm, while the library listens only to changes
            // in its own data.
            Realm.getDefaultInstance().changeListeners.add(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Realm.getDefaultInstance().changeListeners.remove(listener);
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Nullable
    public T getItem(int index) {
        return adapterData == null ? null : adapterData.get(index);
    }

    @Nullable
    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }
}
