/*
 * Shows the flash-card folders stored in Realm as a grid and lets the user create, rename and
 * delete folders, or open one in FolderDetailActivity. onCreate binds the views and builds a
 * FlashCardAdapter over all SubjectModel rows sorted by id; the adapter reports taps back through
 * the FlashCardAdapterDelegate methods at the end of the class. A "more" tap stores the chosen
 * folder in subjectModel and shows an edit overlay, and the overlay's rename and delete buttons
 * act on that stored folder. Each way of closing the overlay goes through dismissEditFolderLayout,
 * which clears subjectModel again. Every Realm write happens between beginTransaction and
 * commitTransaction.
 */
package utility.power.hitranslator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.Sort;

import utility.power.hitranslator.R;
import utility.power.hitranslator.adapter.FlashCardAdapter;
import utility.power.hitranslator.adapter.FlashCardAdapterDelegate;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.CommonUtil;
import utility.power.hitranslator.utils.advertise.GoogleAdmobUtils;
import utility.power.hitranslator.utils.view.GridSpacingItemDecoration;

public class FlashCardActivity extends AppCompatActivity implements FlashCardAdapterDelegate {

    @BindView(R.id.adViewBanner)
    RelativeLayout mAdViewBanner;
    @BindView(R.id.gridRecyclerView)
    RecyclerView mGridRecyclerView;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.editFolderLayoutContainer)
    ConstraintLayout mEditFolderLayoutContainer;
    @BindView(R.id.editFolderFragmentHolder)
    RelativeLayout mEditFolderFragmentHolder;
    @BindView(R.id.tvFolderName)
    TextView mTVFolderName;
    /**
     * The folder the edit overlay acts on. It is set by showEditFolderLayout and reset to null by
     * dismissEditFolderLayout, so it is non-null only while the overlay is open.
     */
    private SubjectModel subjectModel;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    /**
     * Adapter over the sorted SubjectModel results; it is notified after a rename or a creation so
     * the grid redraws.
     */
    FlashCardAdapter adapter;


    @OnClick(R.id.imgBack)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.btnRename)
    public void onBtnRenameClicked() {


        // With no folder selected there is nothing to rename, so the overlay is only closed.
        if (subjectModel == null) {
            dismissEditFolderLayout();
        } else {
            // The dialog callbacks use this Realm and the EditText after this method returns, so
            // both are final locals.
            final Realm realm = RealmController.with(FlashCardActivity.this).getRealm();
            final EditText editText = new EditText(this);
            editText.setHint(R.string.hint_new_folder);
            editText.setHintTextColor(getResources().getColor(R.color.blackAlpha40));
            // The current title is prefilled so a small change needs no retyping.
            editText.setText(subjectModel.getTitle());
            editText.setSingleLine();
            // The margins are FrameLayout.LayoutParams, so the EditText is put inside a
            // FrameLayout that applies them before it becomes the dialog's view.
            FrameLayout container = new FrameLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelSize(
                    R.dimen.dialog_margin);
            params.rightMargin = getResources().getDimensionPixelSize(
                    R.dimen.dialog_margin);
            editText.setLayoutParams(params);
            container.addView(editText);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.btn_rename);
            builder.setView(container);

            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String newTitle = editText.getText().toString();
                    // An empty title writes nothing, but the overlay is still closed below. A
                    // title made only of spaces is not empty and is saved as typed.
                    if (!newTitle.equals("")) {
                        // subjectModel is a managed Realm object, so changing its title must
                        // happen inside a write transaction.
                        realm.beginTransaction();
                        subjectModel.setTitle(newTitle);
                        realm.commitTransaction();
                        adapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                    // This runs after the write because dismissEditFolderLayout nulls
                    // subjectModel; calling it first would leave no folder to rename.
                    dismissEditFolderLayout();
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismissEditFolderLayout();
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }

    }

    @OnClick(R.id.btnDeleteFolder)
    public void onBtnDeleteFolderClicked() {
        // The confirm callback reads subjectModel when it is tapped, so it deletes whichever
        // folder the overlay holds at that moment.
        final Realm realm = RealmController.with(FlashCardActivity.this).getRealm();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.btn_delete_folder);
        builder.setMessage(R.string.msg_confirm_delete);

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                realm.beginTransaction();
                // The folder's cards are deleted first, in the same transaction. Once
                // deleteFromRealm has run, the folder object can no longer be read, so its history
                // list could not be reached afterwards.
                subjectModel.getHistoryList().deleteAllFromRealm();
                subjectModel.deleteFromRealm();
                realm.commitTransaction();
                // This clears subjectModel, which now refers to a deleted object, and hides the
                // overlay.
                dismissEditFolderLayout();
            }
        });

        builder.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface Diaglog,
                                        int arg1) {
                        dismissEditFolderLayout();
                        Diaglog.dismiss();
                    }
                });

        builder.show();

    }


    /**
     * A tap on the overlay container itself, rather than on one of its buttons, closes the
     * overlay.
     */
    @OnClick(R.id.editFolderLayoutContainer)
    public void onDismissEditFolderLayoutClicked() {
        dismissEditFolderLayout();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        ButterKnife.bind(this);

        setupView();

        RealmController.with(FlashCardActivity.this).refesh();

        setupRecyclerView(mGridRecyclerView);

        GoogleAdmobUtils.initBanner(this, mAdViewBanner);

    }


    private void setupView() {
        mTvTitle.setText(R.string.leftmenu_item_flash_card);

    }

    private void setupRecyclerView(RecyclerView recyclerView) {

        // Both values are computed from the same three arguments, so the spacing fits the chosen
        // column count.
        int spanCount = CommonUtil.calculateNoOfColumns(this, 124, 10, 24);
        int spacing = CommonUtil.calculatePadding(this, 124, 10, 24);

        recyclerViewLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

        RealmController realmController = RealmController.with(FlashCardActivity.this);
        // The adapter gets the folders sorted by ascending id together with the Realm, so new
        // folders, which receive the next id, appear at the end.
        adapter = new FlashCardAdapter(FlashCardActivity.this, realmController.getAllSortList(SubjectModel.class, "id", Sort.ASCENDING), realmController.getRealm());
        adapter.setDelegate(this);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the tapped folder for the rename and delete buttons and shows its name in the
     * overlay.
     */
    private void showEditFolderLayout(SubjectModel model) {
        subjectModel = model;
        mTVFolderName.setText(subjectModel.getTitle());

        mEditFolderLayoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * All overlay closing goes through here. Nulling subjectModel means a later rename tap only
     * closes the overlay and never acts on a folder that is no longer shown.
     */
    private void dismissEditFolderLayout() {
        subjectModel = null;
        mEditFolderLayoutContainer.setVisibility(View.GONE);

    }


    @Override
    public void didClickBtnMoreAction(SubjectModel model) {
        showEditFolderLayout(model);
    }

    /**
     * Asks for a name in a dialog and creates a new folder with it. This dialog does not touch
     * subjectModel or the edit overlay.
     */
    @Override
    public void didClickCreateNewFolder() {
        Log.d("CLICK ON ITEM: ", "CREATE NEW");
        final Realm realm = RealmController.with(FlashCardActivity.this).getRealm();

        final EditText editText = new EditText(this);
        editText.setHint(R.string.hint_new_folder);
        editText.setHintTextColor(getResources().getColor(R.color.blackAlpha40));
        editText.setSingleLine();
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(
                R.dimen.dialog_margin);
        params.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.dialog_margin);
        editText.setLayoutParams(params);
        container.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_new_folder);
        builder.setView(container);

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String newTitle = editText.getText().toString();
                // An empty name creates no folder.
                if (!newTitle.equals("")) {
                    realm.beginTransaction();
                    // createObject makes a managed row inside the open transaction, with the
                    // primary key taken from getNextId for SubjectModel.
                    SubjectModel subjectModel = realm.createObject(SubjectModel.class, RealmController.with(FlashCardActivity.this).getNextId(SubjectModel.class));
                    subjectModel.setTitle(newTitle);
                    realm.copyToRealm(subjectModel);
                    realm.commitTransaction();
                    adapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                }
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void didClickOnItem(SubjectModel model) {
        // The extra keys must match the strings FolderDetailActivity reads in onCreate; there the
        // id selects the folder and the title becomes the screen title.
        Intent folderDetailIntent = new Intent(this, FolderDetailActivity.class);
        folderDetailIntent.putExtra("EXTRA_SUBJECT_MODEL_ID_KEY", model.getId());
        folderDetailIntent.putExtra("EXTRA_SUBJECT_MODEL_TITLE_KEY", model.getTitle());
        startActivityForResult(folderDetailIntent, 300);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
