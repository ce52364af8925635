/*
 * Shows a subject's translation history from a Realm collection and carries out the row actions:
 * toggling favorites, deleting one or many entries, selecting rows in edit mode and reading the
 * translation aloud. Each CardViewHolder click resolves its current adapter position and calls
 * back into the adapter. The adapter reads the item with getItem, writes Realm changes inside a
 * transaction on the shared realm and refreshes rows. The selection lives in selectedList and the
 * edit flag in isEditted; onBindViewHolder reads both, and changes to the selection are reported
 * through the delegate. Deletions go through a confirmation dialog built on the stored context.
 */
package utility.power.hitranslator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.ObjectChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.utils.CommonUtil;

public class HistoryAdapter extends RealmRecyclerViewAdapter<HistoryModel, HistoryAdapter.CardViewHolder> {

    private Context context;
    private Realm realm;
    /**
     * Holds the history list that each deleted item is also removed from.
     */
    SubjectModel historySubject;
    HistoryAdapterDelegate delegate;
    /**
     * The current speech engine; speechItem replaces it on each call.
     */
    TextToSpeech tts;

    /**
     * Items ticked in edit mode; onBindViewHolder tests membership here to draw each checkbox, and
     * contains and remove rely on HistoryModel equality.
     */
    List<HistoryModel> selectedList = new ArrayList<>();

    public HistoryAdapter(Context context,
                          OrderedRealmCollection<HistoryModel> data,
                          SubjectModel subject,
                          Realm realm,
                          HistoryAdapterDelegate delegate) {
        // With autoUpdate true the adapter follows changes to the collection itself, and with
        // updateOnModification false edits to existing items do not refresh rows, which is why
        // updateItemFavorite calls notifyItemChanged itself.
        super(data, true, false);
        this.realm = realm;
        this.context = context;
        this.delegate = delegate;
        this.historySubject = subject;
    }

    /**
     * Edit-mode flag read by every bind: true shows checkboxes and delete buttons, false shows the
     * tool row.
     */
    private boolean isEditted = false;

    public boolean isEditted() {
        return isEditted;
    }

    /**
     * Entering and leaving edit mode both empty the selection and report a count of 0 to the
     * delegate.
     */
    public void setEditted(boolean editted) {
        isEditted = editted;
        selectedList.clear();
        this.delegate.didSelectItem(selectedList.size());
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // selectedList.contains is a linear scan, so the cost of each bind grows with the number
        // of selected items.
        HistoryModel item = getItem(position);
        holder.bind(context, item, isEditted, selectedList.contains(item));
    }

    /**
     * Toggles the item at index in or out of the selection, reports the new count and redraws only
     * that row; for example, with nothing selected, tapping row 2 reports 1 and tapping it again
     * reports 0.
     */
    public void updateSelectedItem(int index) {
        HistoryModel item = getItem(index);
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }

        delegate.didSelectItem(selectedList.size());

        notifyItemChanged(index);
    }

    public void updateItemFavorite(final int position) {
        HistoryModel item = getItem(position);

        // Realm objects can be written only inside a transaction; the flag is inverted, so
        // successive calls alternate between favorite and not favorite.
        realm.beginTransaction();
        item.setFavories(!item.isFavories());
        realm.commitTransaction();

        // Needed because the adapter was built not to refresh on item modifications.
        notifyItemChanged(position);
    }

    /**
     * Asks for confirmation first; the item is looked up only when Delete is pressed, at the
     * position captured when the row was clicked.
     */
    public void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.msg_dialog_delete_history)
                .setTitle(R.string.title_dialog_delete_history)
                .setPositiveButton(R.string.btn_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        HistoryModel item = getItem(position);
                        realm.beginTransaction();
                        // Removing the item from the subject's list and deleting the object share
                        // one transaction, so both are committed together.
                        historySubject.getHistoryList().remove(item);
                        item.deleteFromRealm();
                        realm.commitTransaction();
                        // The delegate learns of the deletion only after the commit.
                        delegate.didDeleteItems();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * With nothing selected, no dialog is shown and nothing happens.
     */
    public void deleteSelectedItem() {
        if (selectedList.size() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.msg_dialog_delete_history)
                .setTitle(R.string.title_dialog_delete_history)
                .setPositiveButton(R.string.btn_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // All selected items are removed and deleted in one transaction, so a
                        // confirmed bulk delete commits as a whole.
                        realm.beginTransaction();
                        for (HistoryModel item : selectedList) {
                            historySubject.getHistoryList().remove(item);
                            item.deleteFromRealm();
                        }
                        realm.commitTransaction();
                        // After a bulk delete the owner is notified through didDeselectAllItem
                        // rather than didDeleteItems.
                        delegate.didDeselectAllItem();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Adds every row not already selected, so duplicates never enter selectedList; for example,
     * with 5 rows and 2 selected, 3 are added and the delegate is told 5. Every row is then
     * rebound to show its ticked checkbox.
     */
    public void selectAllAction() {
        for (int i = 0; i < this.getItemCount(); i++) {
            HistoryModel item = getItem(i);
            if (!selectedList.contains(item)) {
                selectedList.add(item);
            }
        }
        delegate.didSelectItem(selectedList.size());
        notifyDataSetChanged();
    }

    /**
     * Each call shuts down the previous engine, then creates a new one and stores it in tts, which
     * the init callback reads. Speech starts only after asynchronous init reports SUCCESS.
     */
    public void speechItem(int index) {
        // Read now, before the engine starts, and captured by the init callback below.
        HistoryModel h = this.getItem(index);

        // Releases the previous engine before the field is overwritten.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The target language code becomes the Locale, so speech uses the
                    // translation's language.
                    int result = tts.setLanguage(new Locale(h.getToLangCode()));

                    // If that voice data is missing or unsupported, US English is used instead of
                    // skipping the speech.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                        tts.setLanguage(Locale.US);
                    }

                    // QUEUE_FLUSH drops anything still queued on this engine before it speaks the
                    // translated text.
                    tts.speak(h.getToText(), TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Log.e("error", "Initialization Failed!");
                }
            }
        });
    }

    /**
     * Sets rather than toggles the favorite flag, so items already marked stay marked; each item
     * is written in its own transaction.
     */
    public void favoriteSelectedItem() {
        if (selectedList.size() == 0) {
            return;
        }

        for (HistoryModel item : selectedList) {
            realm.beginTransaction();
            item.setFavories(true);
            realm.commitTransaction();
        }

        // Reported the same way as a bulk delete.
        delegate.didDeselectAllItem();
    }

    /**
     * One history row. Every click is forwarded to the adapter with the row's current adapter
     * position, and ignored while the row has none.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnCheckBox) ImageButton mBtnCheckBox;
        @BindView(R.id.btnCheckBoxLayoutContainer) LinearLayout mBtnCheckBoxLayoutContainer;
        @BindView(R.id.imgvFromFlag) CircleImageView mImgvFromFlag;
        @BindView(R.id.tvFromText) TextView mTvFromText;
        @BindView(R.id.imgvToFlag) CircleImageView mImgvToFlag;
        @BindView(R.id.tvToText) TextView mTvToText;
        @BindView(R.id.btnFavorite) RelativeLayout mBtnFavorite;
        @BindView(R.id.imgvFavorite) ImageView mImgvFavorite;
        @BindView(R.id.btnSpeech) RelativeLayout mBtnSpeech;
        @BindView(R.id.imgvSpeech) ImageView mImgvSpeech;
        @BindView(R.id.btnDeleteLayoutContainer) RelativeLayout mBtnDelete;
        @BindView(R.id.toolLayoutContainer) ConstraintLayout mToolLayoutContainer;

        // Updates the favorite icon when the item's favorite flag changes
        RealmObjectChangeListener realmObjectChangeListener = new RealmObjectChangeListener<HistoryModel>() {
            @Override
            public void onChange(HistoryModel model, @Nullable ObjectChangeSet changeSet) {
                if (!changeSet.isDeleted()) {
                    if (changeSet.isFieldChanged("isFavories")) {
                        if (model.isFavories()) {
                            CardViewHolder.this.mImgvFavorite.setImageResource(R.drawable.ic_favorite);
                        }
                        else {
                            CardViewHolder.this.mImgvFavorite.setImageResource(R.drawable.ic_favorite_uncheck);
                        }
                    }
                }
            }
        };

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Redraws every part of the row from the arguments, since a recycled holder still shows
         * its previous item: flags and texts, edit-mode visibility, checkbox state and favorite
         * icon.
         */
        public void bind(Context context, HistoryModel item, boolean isEditting, boolean isSelected){
            mImgvFromFlag.setImageDrawable(CommonUtil.getFlag(context, item.getFromLangCode()));
            mImgvToFlag.setImageDrawable(CommonUtil.getFlag(context, item.getToLangCode()));
            mTvFromText.setText(item.getFromText());
            CommonUtil.setHtmlText(mTvToText, item.getToText());

            // Edit mode shows the checkbox and delete button and hides the tool row with favorite
            // and speech; GONE also frees their layout space.
            if (isEditting) {
                mBtnCheckBoxLayoutContainer.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(View.VISIBLE);
                mToolLayoutContainer.setVisibility(View.GONE);
            }
            else {
                mBtnCheckBoxLayoutContainer.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.GONE);
                mToolLayoutContainer.setVisibility(View.VISIBLE);
            }
            Log.d("IS SELECTED: ", "" + isSelected);
            if (isSelected) {
                mBtnCheckBox.setImageResource(R.drawable.ic_check_box_checked);
            }
            else {
                mBtnCheckBox.setImageResource(R.drawable.ic_check_box);
            }

            // The favorite icon follows the stored flag, so the notifyItemChanged after a toggle
            // shows the new state.
            if (item.isFavories()) {
                mImgvFavorite.setImageResource(R.drawable.ic_favorite);
            }
            else {
                mImgvFavorite.setImageResource(R.drawable.ic_favorite_uncheck);
            }


        }

        @OnClick({R.id.btnFavorite, R.id.imgvFavorite})
        public void onBtnFavoriteClicked() {
            // NO_POSITION occurs while the row is being removed or a layout is pending, and
            // getItem would then receive an invalid index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                HistoryAdapter.this.updateItemFavorite(getAdapterPosition());
            }
        }

        @OnClick({R.id.btnCheckBoxLayoutContainer, R.id.btnCheckBox})
        public void onBtnCheckBoxClicked() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                HistoryAdapter.this.updateSelectedItem(getAdapterPosition());
            }
        }

        @OnClick({R.id.btnDeleteLayoutContainer, R.id.imgvDelete})
        public void onBtnDeleteCicked() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                HistoryAdapter.this.deleteItem(getAdapterPosition());
            }
        }

        @OnClick({R.id.btnSpeech, R.id.imgvSpeech})
        public void onBtnSpeechClicked() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                HistoryAdapter.this.speechItem(getAdapterPosition());
            }
        }

    }
}
