/*
 * Lists languages in a RecyclerView, lets a row be ticked or unticked by tapping it, and filters
 * the list by name. The constructor copies the passed list into mDatasetOriginal. Filtering reads
 * that copy and refills the passed list in place, so the adapter and any other holder of that list
 * see the filtered rows. The index map is handed out unchanged for the fast-scroll interface, and
 * getSelectedLang scans the displayed rows for a checked language.
 */
package utility.power.hitranslator.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.LanguageModel;
import utility.power.hitranslator.utils.FastScrollRecyclerViewInterface;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.ViewHolder> implements FastScrollRecyclerViewInterface, Filterable {
    /**
     * The displayed rows: the same list object passed in, which each filter result clears and
     * refills.
     */
    private List<LanguageModel> languagesList;
    private HashMap<String, Integer> mMapIndex;
    /**
     * Static, so every LanguagesAdapter shares one listener and the last setOnItemClickListener
     * call applies to all of them.
     */
    private static OnItemClickListener mListener;
    /**
     * Snapshot of the full list taken at construction; each filter starts from it, so an empty
     * query restores every language, and later changes to the passed list are not reflected here.
     */
    private List<LanguageModel> mDatasetOriginal = new ArrayList<LanguageModel>();
    private LanguagesAdapter.CustomFilter mFilter;

    public LanguagesAdapter(List<LanguageModel> languagesList, HashMap<String, Integer> map) {
        this.languagesList = languagesList;
        this.mDatasetOriginal.addAll(this.languagesList);
        this.mMapIndex = map;
        this.mFilter = new LanguagesAdapter.CustomFilter(this);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        LanguagesAdapter.mListener = mListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public HashMap<String, Integer> getMapIndex() {
        return this.mMapIndex;
    }

    public class CustomFilter extends Filter {
        private LanguagesAdapter mAdapter;

        private CustomFilter(LanguagesAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the filter's worker thread, so the matches go to a new list; the displayed
            // list is refilled from it on the UI thread in publishResults.
            List<LanguageModel> filtered = new ArrayList<LanguageModel>();
            FilterResults results = new FilterResults();
            // An empty query keeps all languages.
            if(constraint.length() == 0) {
                filtered.addAll(mDatasetOriginal);
            } else {
                // Matching is a case-insensitive substring test on the name after the query is
                // trimmed; for example, "ENG " becomes "eng" and matches a name such as English.
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final LanguageModel item : mDatasetOriginal) {
                   if (item.getName().toLowerCase().contains(filterPattern)) {
                      filtered.add(item);
                   }
                }
            }
            System.out.println("Count Number " + filtered.size());
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<LanguageModel>) results.values).size());
            // The caller's list object is refilled in place, then the rows are refreshed.
            languagesList.clear();
            languagesList.addAll((List<LanguageModel>) results.values);
            mAdapter.notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public LanguagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lang, parent, false);
        return new LanguagesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageModel lang = languagesList.get(position);
        holder.mTextView.setText(lang.getName());
        // Visibility is set both ways because a recycled holder may still show the previous row's
        // tick.
        if (lang.isChecked()) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        }
        else {
            holder.ivCheck.setVisibility(View.GONE);
        }

        // Tapping flips the model's checked flag and its tick directly, without notifying the
        // adapter, so several languages can be checked at once.
        holder.itemView.setOnClickListener(view -> {
            if (lang.isChecked()) {
                lang.setChecked(false);
                holder.ivCheck.setVisibility(View.GONE);
            }
            else {
                lang.setChecked(true);
                holder.ivCheck.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return languagesList == null ? 0 : languagesList.size();
    }

    public LanguageModel getLang(int index) {
        return this.languagesList.get(index);
    }

    /**
     * Returns the name of the last checked language in displayed order, or null if none is checked
     * or the current filter hides every checked one.
     */
    public String getSelectedLang() {
        String selectedLang = null;
        for (int i = 0; i < languagesList.size(); i++) {
            if (languagesList.get(i).isChecked()) {
                selectedLang = languagesList.get(i).getName();
            }
        }
        return selectedLang;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView ivCheck;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.txtName);
            ivCheck = v.findViewById(R.id.ivCheck);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
