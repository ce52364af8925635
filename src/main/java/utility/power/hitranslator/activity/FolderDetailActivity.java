/*
 * Lists the flash cards of one folder, newest first, and opens CreateFlashCardActivity to add or
 * edit a card. The folder id and title arrive as intent extras; the id selects the SubjectModel
 * from Realm, and its card count decides whether the empty-state layout or the list is shown. The
 * list adapter is rebuilt on every onResume. It is also rebuilt when the card editor returns
 * RESULT_OK under request code 301, after the folder has been reloaded so the empty-or-list choice
 * reflects the changed cards.
 */
package utility.power.hitranslator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Sort;

import utility.power.hitranslator.R;
import utility.power.hitranslator.adapter.FolderDetailAdapter;
import utility.power.hitranslator.adapter.FolderDetailAdapterDelegate;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.advertise.GoogleAdmobUtils;

public class FolderDetailActivity extends AppCompatActivity implements FolderDetailAdapterDelegate {

    @BindView(R.id.adViewBanner)
    RelativeLayout mAdViewBanner;
    @BindView(R.id.emptyLayout)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.detailLayout)
    ConstraintLayout mDetailLayout;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnAddNewCard)
    FloatingActionButton btnAddNewCard;
    @BindView(R.id.folderdetailRecyclerView)
    RecyclerView mFolderdetailRecyclerView;


    SubjectModel subjectModel;
    /**
     * Defaults to 0 when the extra is missing, and 0 hides the add-card button.
     */
    int subjectId;
    String subjectTitle;

    private FolderDetailAdapter adapter;



    @OnClick(R.id.imgBack)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.btnAddNewCard)
    public void onBtnAddNewCardClicked() {
        Intent createNewCardIntent = new Intent(this, CreateFlashCardActivity.class);
        // Only the folder id is sent here. editItemDidClicked sends the same key and also a card
        // key.
        createNewCardIntent.putExtra("EXTRA_SUBJECT_MODEL_ID_KEY", subjectId);
        startActivityForResult(createNewCardIntent, 301);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_detail);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            subjectTitle = getIntent().getStringExtra("EXTRA_SUBJECT_MODEL_TITLE_KEY");
            // With no id extra, getIntExtra falls back to 0.
            subjectId = getIntent().getIntExtra("EXTRA_SUBJECT_MODEL_ID_KEY", 0);
        }
        RealmController.with(this).refesh();
        // This must run before setupView, which reads the folder's history list.
        subjectModel = RealmController.with(this).getSingleObject(SubjectModel.class, subjectId);
        setupView();


        GoogleAdmobUtils.initBanner(this, mAdViewBanner);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the adapter is built in onResume, the list is requeried each time the screen
        // returns to the front.
        setupRecyclerView(mFolderdetailRecyclerView);
    }

    private void setupView() {
        mTvTitle.setText(subjectTitle);
        // Id 0, the fallback for a missing extra, hides the add-card button.
        if (subjectId == 0) {
            btnAddNewCard.setVisibility(View.GONE);
        } else {
            btnAddNewCard.setVisibility(View.VISIBLE);
        }

        setupDisplayView();
    }

    private void setupDisplayView(){

        // Both branches set both layouts, so exactly one of them is visible.
        if (subjectModel.getHistoryList().size() != 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mDetailLayout.setVisibility(View.VISIBLE);

        } else {
            mDetailLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }



    private void setupRecyclerView(RecyclerView recyclerView) {

        RealmController realmController = RealmController.with(FolderDetailActivity.this);
        // Cards are queried by their owner's id and sorted by createAtTimeStamp descending, so the
        // newest card comes first.
        adapter = new FolderDetailAdapter(FolderDetailActivity.this,
                realmController.getAllByOwnerSortList(HistoryModel.class,
                        subjectModel.getId(), "createAtTimeStamp", Sort.DESCENDING),
                subjectModel,
                realmController.getRealm());

        adapter.setDelegate(this);
        recyclerView.setAdapter(adapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.requestFocus();
    }

    @Override
    public void editItemDidClicked(HistoryModel model) {

        Intent editCardIntent = new Intent(this, CreateFlashCardActivity.class);
        // The editor identifies the card by its creation timestamp, passed under the history-id
        // key.
        editCardIntent.putExtra("EXTRA_HISTORY_MODEL_ID_KEY", model.getCreateAtTimeStamp());
        editCardIntent.putExtra("EXTRA_SUBJECT_MODEL_ID_KEY", subjectId);
        startActivityForResult(editCardIntent, 301);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return under request code 301, which both adding and editing use,
        // reloads the screen.
        if (requestCode != 301 || resultCode != Activity.RESULT_OK){
            return;
        }
        // The folder is fetched again before the visibility and list are rebuilt from it.
        subjectModel = RealmController.with(this).getSingleObject(SubjectModel.class, subjectId);
        setupDisplayView();
        setupRecyclerView(mFolderdetailRecyclerView);
    }

}
