/*
 * Shows Realm-backed history entries as favorite cards; each card can toggle its favorite flag or
 * read its translated text aloud. The adapter watches the Realm collection passed in, and
 * onBindViewHolder hands each entry to its holder. The holder's click handlers call back into
 * updateItemFavorite and speechItem with the row's current position. The favorite toggle writes
 * through the Realm instance given to the constructor, in its own transaction. One TextToSpeech
 * engine is shared by all rows and replaced on every speech request.
 */
package utility.power.hitranslator.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Locale;

import javax.annotation.Nullable;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.utils.CommonUtil;

public class FavoriteAdapter extends RealmRecyclerViewAdapter<HistoryModel, FavoriteAdapter.CardViewHolder> {
    private Realm realm;
    private Context context;
    /**
     * Created by speechItem; null until the first speech request.
     */
    private TextToSpeech tts;

    public FavoriteAdapter(Context context, OrderedRealmCollection<HistoryModel> data, Realm realm) {
        // autoUpdate is on, so inserts and deletes in the collection update the list.
        // updateOnModification is off, so a field change on an existing entry does not redraw its
        // row by itself.
        super(data, true, false);
        this.realm = realm;
        this.context = context;

    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder cardViewHolder, int position) {
        // getItem returns the live Realm object at this position in the collection.
        HistoryModel data = getItem(position);
        cardViewHolder.bind(context, data);

    }

    /**
     * One favorite row. Both click handlers act on the row's current adapter position, and do
     * nothing while it has none.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnCheckBoxLayoutContainer)
        LinearLayout mBtnCheckBoxLayoutContainer;
        @BindView(R.id.imgvFromFlag)
        CircleImageView mImgvFromFlag;
        @BindView(R.id.tvFromText)
        TextView mTvFromText;
        @BindView(R.id.imgvToFlag)
        CircleImageView mImgvToFlag;
        @BindView(R.id.tvToText)
        TextView mTvToText;
        @BindView(R.id.btnFavorite)
        RelativeLayout mBtnFavorite;
        @BindView(R.id.imgvFavorite)
        ImageView mImgvFavorite;
        @BindView(R.id.btnSpeech)
        RelativeLayout mBtnSpeech;
        @BindView(R.id.imgvSpeech)
        ImageView mImgvSpeech;
        @BindView(R.id.btnDeleteLayoutContainer)
        RelativeLayout mBtnDelete;
        @BindView(R.id.toolLayoutContainer)
        ConstraintLayout mToolLayoutContainer;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, HistoryModel data) {
            mImgvFromFlag.setImageDrawable(CommonUtil.getFlag(context, data.getFromLangCode()));
            mImgvToFlag.setImageDrawable(CommonUtil.getFlag(context, data.getToLangCode()));
            mTvFromText.setText(data.getFromText());
            CommonUtil.setHtmlText(mTvToText, data.getToText());
            // The history layout is reused here, so its selection checkbox and delete control are
            // hidden and the tool bar with the favorite and speech buttons is shown.
            mBtnCheckBoxLayoutContainer.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.GONE);
            mToolLayoutContainer.setVisibility(View.VISIBLE);
            // The icon is set in both branches because a recycled holder keeps the icon from its
            // previous row.
            if (data.isFavories()) {
                mImgvFavorite.setImageResource(R.drawable.ic_favorite);
            } else {
                mImgvFavorite.setImageResource(R.drawable.ic_favorite_uncheck);
            }
        }

        @OnClick({R.id.imgvFavorite, R.id.btnFavorite})
        public void onBtnFavoriteClicked() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                updateItemFavorite(getAdapterPosition());
            }
        }

        @OnClick({R.id.btnSpeech, R.id.imgvSpeech})
        public void onBtnSpeechClicked() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                speechItem(getAdapterPosition());
            }
        }

        /**
         * Reacts only to a change of the isFavories field and sets the same icons as bind; a
         * deleted object is left untouched.
         */
        RealmObjectChangeListener realmObjectChangeListener = new RealmObjectChangeListener<HistoryModel>() {
            @Override
            public void onChange(HistoryModel model, @Nullable ObjectChangeSet changeSet) {
                if (changeSet.isDeleted()) {
                    return;
                }
                if (changeSet.isFieldChanged("isFavories")) {
                    if (model.isFavories()) {
                        mImgvFavorite.setImageResource(R.drawable.ic_favorite);
                    } else {
                        mImgvFavorite.setImageResource(R.drawable.ic_favorite_uncheck);
                    }
                }
            }
        };
    }

    /**
     * Flips the favorite flag of the entry at position and redraws that row. When it is reached
     * from a click, the write runs on the UI thread through the Realm instance passed to the
     * constructor.
     */
    public void updateItemFavorite(int position) {
        final HistoryModel item = getItem(position);
        // Realm objects can only be modified inside a transaction; beginTransaction takes the
        // write lock, so the commit must follow.
        realm.beginTransaction();
        item.setFavories(!item.isFavories());
        realm.commitTransaction();
        // Redraws this row so bind shows the new icon, because the adapter does not rebind on
        // field changes.
        notifyItemChanged(position);

    }

    /**
     * Shuts down the previous TextToSpeech engine and builds a new one on every call. It can only
     * speak once onInit reports SUCCESS.
     */
    public void speechItem(int position) {
        // Read now and captured by the listener, because onInit runs later once the engine is
        // ready.
        final HistoryModel item = getItem(position);
        // Shutting down the old engine stops any speech still in progress and releases it before
        // the replacement is built.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The translation's language code becomes a Locale, so "fr" gives French;
                    // setLanguage returns a negative code when voice data is missing or the
                    // language is not supported.
                    int result = tts.setLanguage(new Locale(item.getToLangCode()));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                        // Falls back to US English so the text is still spoken, though in that
                        // voice.
                        tts.setLanguage(Locale.US);
                    }
                    // QUEUE_FLUSH discards anything already queued on this engine; the params
                    // argument is null.
                    tts.speak(item.getToText(), TextToSpeech.QUEUE_FLUSH, null);

                } else
                    Log.e("error", "Initialization Failed!");
            }
        });
    }
}
