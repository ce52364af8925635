/*
 * Flash card editor. On create it looks up an existing card by the timestamp extra and fills both
 * fields from it. Saving either updates that card or, when none was found, creates one in the
 * folder given by the subject extra and links it into that folder's list, all in one Realm
 * transaction.
 */
package utility.power.hitranslator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import io.realm.Realm;

import utility.power.hitranslator.R;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;

/**
 * Writes a new card into the folder "EXTRA_SUBJECT_MODEL_ID_KEY", or edits the card whose
 * createAtTimeStamp is "EXTRA_HISTORY_MODEL_ID_KEY", then finishes with RESULT_OK.
 */
public class CreateFlashCardActivity extends AppCompatActivity {
    private EditText mEdtFrontText;
    private EditText mEdtBackText;
    private int subjectId;
    private HistoryModel historyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_flash_card);
        mEdtFrontText = findViewById(R.id.edtFrontText);
        mEdtBackText = findViewById(R.id.edtBackText);
        findViewById(R.id.btnSaveCard).setOnClickListener(view -> saveCard());

        // Both extras default to 0. A missing subject id targets folder 0, and a missing timestamp
        // finds a card only if one has timestamp 0.
        subjectId = getIntent().getIntExtra("EXTRA_SUBJECT_MODEL_ID_KEY", 0);
        long createAtTimeStamp = getIntent().getLongExtra("EXTRA_HISTORY_MODEL_ID_KEY", 0);
        historyModel = RealmController.with(this).getRealm().where(HistoryModel.class)
                .equalTo("createAtTimeStamp", createAtTimeStamp).findFirst();
        if (historyModel != null) {
            mEdtFrontText.setText(historyModel.getFromText());
            mEdtBackText.setText(historyModel.getToText());
        }
    }

    /**
     * An empty side saves nothing and keeps the screen open.
     */
    private void saveCard() {
        String frontText = mEdtFrontText.getText().toString();
        String backText = mEdtBackText.getText().toString();
        if (frontText.equals("") || backText.equals("")) {
            return;
        }
        RealmController realmController = RealmController.with(this);
        Realm realm = realmController.getRealm();
        realm.beginTransaction();
        // A new card takes its timestamp from the clock, and that is the value the edit extra
        // matches on. The card is copied into Realm and the managed copy is kept, so the setters
        // below write to the stored object.
        if (historyModel == null) {
            HistoryModel card = new HistoryModel();
            card.setSubjectId(subjectId);
            card.setCreateAtTimeStamp(System.currentTimeMillis());
            historyModel = realm.copyToRealm(card);
            // The card gets both subjectId and a place in the folder's historyList, so the
            // subjectId query and the list both see it. The folder with subjectId must exist,
            // because getSingleObject returns null otherwise.
            realmController.getSingleObject(SubjectModel.class, subjectId).getHistoryList().add(historyModel);
        }
        // These setters run inside the same transaction, so a new card and its texts are committed
        // together.
        historyModel.setFromText(frontText);
        historyModel.setToText(backText);
        realm.commitTransaction();
        setResult(RESULT_OK);
        finish();
    }
}
