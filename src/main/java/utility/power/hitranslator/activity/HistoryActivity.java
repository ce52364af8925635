/*
 * Shows the user's translation history from Realm, newest first, and offers an edit mode for bulk
 * select, favorite and delete. `setupRecyclerView` builds a `HistoryAdapter` over the history
 * query. `setupDisplayView` then swaps between the list and an empty-state layout by the adapter's
 * item count. The `isEditted` flag is toggled from the toolbar's edit menu item and pushed into
 * the adapter; it also shows or hides the bottom toolbar. The adapter reports back through the
 * `HistoryAdapterDelegate` callbacks, which swap the bottom buttons, rebuild the list after a
 * delete, and leave edit mode once nothing is selected.
 */
package utility.power.hitranslator.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Sort;

import utility.power.hitranslator.R;
import utility.power.hitranslator.adapter.HistoryAdapter;
import utility.power.hitranslator.adapter.HistoryAdapterDelegate;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.advertise.GoogleAdmobUtils;

public class HistoryActivity extends AppCompatActivity implements HistoryAdapterDelegate {
    @BindView(R.id.adViewBanner)
    RelativeLayout mAdViewBanner;
    @BindView(R.id.emptyLayout)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.historyRecyclerView)
    RecyclerView mHistoryRecyclerView;
    @BindView(R.id.bottomToolbar)
    LinearLayout mBottomToolbar;
    @BindView(R.id.btnSelectAll)
    TextView mBtnSelectAll;
    @BindView(R.id.btnFavoriteAll)
    TextView mBtnFavoriteAll;
    @BindView(R.id.btnDelete)
    TextView mBtnDelete;

    /**
     * Edit-mode flag, false on start. It is the one value behind the bottom toolbar's visibility,
     * the edit icon and the adapter's mode, and it is changed only in `onBtnEditClicked`.
     */
    private boolean isEditted = false;
    /**
     * Assigned in `onCreateOptionsMenu`. `onBtnEditClicked` changes its icon, so that method needs
     * the menu to have been inflated first.
     */
    MenuItem editItem;

    private HistoryAdapter adapter;

    /**
     * The back arrow and the empty-state button both just close the screen.
     */
    @OnClick({R.id.imgBack, R.id.btnGetStarted})
    public void onBtnBackClicked() {
        HistoryActivity.this.finish();
    }

    /**
     * The bulk actions below act on whatever the adapter holds as selected. Their effects come
     * back through the delegate callbacks further down.
     */
    @OnClick(R.id.btnSelectAll)
    public void onBtnSelectAllClicked() {
        adapter.selectAllAction();
    }

    @OnClick(R.id.btnFavoriteAll)
    public void onBtnFavoriteAllClicked() {
        adapter.favoriteSelectedItem();
    }

    @OnClick(R.id.btnDelete)
    public void onBtnDeleteClicked() {
        adapter.deleteSelectedItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // Runs before `setupRecyclerView` so the refresh happens ahead of the history query.
        RealmController.with(this).refesh();
        setupRecyclerView(mHistoryRecyclerView);
        // Must follow `setupRecyclerView`, because `setupDisplayView` reads
        // `adapter.getItemCount()`; with the calls reversed the adapter would still be null.
        setupView();

        GoogleAdmobUtils.initBanner(this,mAdViewBanner);
    }

    private void setupView() {

        setSupportActionBar(findViewById(R.id.historyToolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupDisplayView();
        setupDisplayBottomToolbar();
    }

    private void setupDisplayBottomToolbar() {

        if (isEditted) {
            mBottomToolbar.setVisibility(View.VISIBLE);
        } else {
            mBottomToolbar.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        RealmController realmController = RealmController.with(this);
        // History rows are sorted by `createAtTimeStamp` descending, so the newest entry is row 0.
        // The adapter also gets the Realm instance and this activity as its delegate.
        adapter = new HistoryAdapter(this, realmController.getAllByOwnerSortList(HistoryModel.class, 0, "createAtTimeStamp", Sort.DESCENDING), realmController.getSingleObject(SubjectModel.class, 0), realmController.getRealm(), this);
        // A fresh adapter picks up the current edit flag, so rebuilding the list after a delete
        // keeps the screen in the same mode.
        adapter.setEditted(isEditted);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.requestFocus();
    }

    /**
     * Exactly one of the list and the empty layout is visible. For example, a count of 0 hides the
     * list and shows the empty layout.
     */
    private void setupDisplayView() {
        if (adapter.getItemCount() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mHistoryRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mHistoryRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero shows only "select all"; any other value hides it and shows delete and favorite
     * instead. For example, 3 gives delete and favorite, while a drop back to 0 restores select
     * all.
     */
    @Override
    public void didSelectItem(int selectedItem) {
        if (selectedItem == 0) {
            mBtnSelectAll.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.GONE);
            mBtnFavoriteAll.setVisibility(View.GONE);
        } else {
            mBtnSelectAll.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnFavoriteAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void didDeleteItems() {
        // Re-queries Realm by building a new adapter rather than notifying the old one, then
        // rechecks whether the list is now empty.
        setupRecyclerView(mHistoryRecyclerView);
        setupDisplayView();
    }

    @Override
    public void didDeselectAllItem() {
        // Leaves edit mode before rechecking the empty state, so the bottom toolbar and icon reset
        // along with the list.
        onBtnEditClicked(false);
        setupDisplayView();
    }

    /**
     * Single entry point for changing edit mode: it updates the flag, the menu icon, the bottom
     * toolbar and the adapter, in that order.
     */
    public void onBtnEditClicked(boolean newEdit) {
        isEditted = newEdit;
        if (isEditted) {
            editItem.setIcon(R.drawable.btn_done);
        } else {
            editItem.setIcon(R.drawable.ic_edit);
        }

        setupDisplayBottomToolbar();

        adapter.setEditted(isEditted);
        // Rebinds every row so each one redraws in the new mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history_edit, menu);
        editItem = menu.findItem(R.id.action_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit:{
                // With no history rows the edit toggle is ignored, so edit mode cannot be entered
                // on an empty list.
                if (adapter.getItemCount() == 0) {
                    return super.onOptionsItemSelected(item);
                }
                onBtnEditClicked(!isEditted);
            }

        }

        return super.onOptionsItemSelected(item);
    }
}
