/*
 * Binds a Realm collection of cards to flash card rows, showing the front and back texts. The base
 * adapter is built with automatic updates on and stable ids off, so rows redraw when the
 * collection changes. Tapping a row's edit button hands that row's card to the delegate.
 */
package utility.power.hitranslator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;

/**
 * The cards of one folder, a row each with its two texts and an edit button.
 */
public class FolderDetailAdapter extends RealmRecyclerViewAdapter<HistoryModel, FolderDetailAdapter.ViewHolder> {

    /**
     * Must be set through setDelegate before any edit button is tapped, as the click handler calls
     * it directly.
     */
    FolderDetailAdapterDelegate delegate;

    public FolderDetailAdapter(Context context, OrderedRealmCollection<HistoryModel> data, SubjectModel subject, Realm realm) {
        super(data, true, false);
    }

    public void setDelegate(FolderDetailAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryModel item = getItem(position);
        holder.mTvFrontText.setText(item.getFromText());
        holder.mTvBackText.setText(item.getToText());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvFrontText;
        TextView mTvBackText;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvFrontText = itemView.findViewById(R.id.tvFrontText);
            mTvBackText = itemView.findViewById(R.id.tvBackText);
            // The position is read at click time rather than bind time, so the card passed on
            // matches the row even if the list changed after binding.
            itemView.findViewById(R.id.btnEditCard).setOnClickListener(
                    view -> delegate.editItemDidClicked(getItem(getAdapterPosition())));
        }
    }
}
