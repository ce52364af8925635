/*
 * Lists Realm-backed subject folders plus a final "create new folder" row, and reports taps to a
 * FlashCardAdapterDelegate. Positions below the collection size map to SubjectModel entries. The
 * position equal to the size is the extra row, which bind receives as null data. Row taps go to
 * didClickOnItem or didClickCreateNewFolder, and taps on a folder's more-action button go to
 * didClickBtnMoreAction. setDelegate must be called before the first click arrives.
 */
package utility.power.hitranslator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.realmmodel.SubjectModel;

public class FlashCardAdapter extends RealmRecyclerViewAdapter<SubjectModel, FlashCardAdapter.ViewHolder> {

    Realm realm;
    FlashCardAdapterDelegate delegate;


    Context context;

    public FlashCardAdapter(Context context, OrderedRealmCollection<SubjectModel> data, Realm realm) {
        // autoUpdate is on, so inserts and deletes in the collection refresh the list.
        // updateOnModification is off, so editing a folder's title does not rebind its row by
        // itself.
        super(data, true, false);
        this.realm = realm;
        this.context = context;
    }

    public void setDelegate(FlashCardAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imgvFolder)
        ImageView mImgvFolder;
        @BindView(R.id.btnMoreAction)
        ImageView mBtnMoreAction;
        @BindView(R.id.tvFolderTitle)
        TextView mTvFolderTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target. The more-action button has its own listener, so
            // taps on it do not reach onClick here.
            itemView.setOnClickListener(this);
        }

        public void bind(SubjectModel data, int position) {

            if (data != null) {
                // Only folders with a nonzero id show the more-action button.
                mBtnMoreAction.setVisibility(data.getId() != 0 ? View.VISIBLE : View.GONE);
                mImgvFolder.setImageResource(R.drawable.ic_folder);
                mTvFolderTitle.setText(data.getTitle());
            } else {
                mBtnMoreAction.setVisibility(View.GONE);
                mImgvFolder.setImageResource(R.drawable.ic_create_new_folder);
                mTvFolderTitle.setText(R.string.btn_create_new_folder);
            }

        }

        @OnClick(R.id.btnMoreAction)
        public void onBtnMoreActionClicked() {
            onMoreActionClick(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnMoreAction:

                    break;
                default:
                    onItemHolderClick(this);
                    break;
            }
        }
    }

    private void onItemHolderClick(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // With three folders, positions 0 to 2 are folders and position 3 is the create row.
        if (position == getData().size()) {
            delegate.didClickCreateNewFolder();
        } else {
            delegate.didClickOnItem(getItem(position));
        }


    }

    private void onMoreActionClick(ViewHolder holder) {
        // The button is hidden on the create row, so a tap here comes from a folder row.
        delegate.didClickBtnMoreAction(getItem(holder.getAdapterPosition()));
    }

    // One extra row at the end for the "create new folder" entry
    @Override
    public int getItemCount() {

        return getData().size() + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position equal to the collection size is the extra create row, and it is bound with
        // null.
        if (getData().size() == position) {
            holder.bind(null, position);
        } else {
            SubjectModel data = getItem(position);
            holder.bind(data, position);
        }

    }


}
