/*
 * Sets up the start screen. On first run it creates folder 0, titled with the history string. It
 * wires the buttons to the flash card, history and language screens, and lists favorite cards
 * newest first from a live Realm query. A promotion is loaded on create and Promotion is told on
 * destroy. Language picks come back through onActivityResult, which writes the chosen name onto
 * the button that the request code points at.
 */
package utility.power.hitranslator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.zalteto.promotion.Promotion;

import io.realm.Realm;
import io.realm.Sort;

import utility.power.hitranslator.R;
import utility.power.hitranslator.adapter.FavoriteAdapter;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.GlobalData;

/**
 * The start screen: flash cards, history, the two language pickers and the favorites list. It
 * makes sure the History folder (id 0) exists and shows a promotion.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These request codes are what onActivityResult uses to tell which language button to update.
     */
    private static final int REQUEST_FROM_LANG = 1;
    private static final int REQUEST_TO_LANG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RealmController realmController = RealmController.with(this);
        Realm realm = realmController.getRealm();
        // This check runs on every launch, but the folder is created only when id 0 is missing,
        // since creating a second object with the same primary key would fail.
        if (realmController.getSingleObject(SubjectModel.class, 0) == null) {
            realm.beginTransaction();
            realm.createObject(SubjectModel.class, 0).setTitle(getString(R.string.title_history));
            realm.commitTransaction();
        }

        findViewById(R.id.btnFlashCard).setOnClickListener(view -> startActivity(new Intent(this, FlashCardActivity.class)));
        findViewById(R.id.btnHistory).setOnClickListener(view -> startActivity(new Intent(this, HistoryActivity.class)));
        findViewById(R.id.btnFromLang).setOnClickListener(view -> pickLanguage("from", REQUEST_FROM_LANG));
        findViewById(R.id.btnToLang).setOnClickListener(view -> pickLanguage("to", REQUEST_TO_LANG));

        RecyclerView favoriteRecyclerView = findViewById(R.id.favoriteRecyclerView);
        favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The query keeps only cards with the favorite flag and sorts them by timestamp, newest
        // first. The adapter gets these results along with the realm.
        favoriteRecyclerView.setAdapter(new FavoriteAdapter(this, realm.where(HistoryModel.class)
                .equalTo("isFavories", true).sort("createAtTimeStamp", Sort.DESCENDING).findAll(), realm));

        Promotion.loadAndShowAd(this, GlobalData.promo_url);
    }

    private void pickLanguage(String lang, int requestCode) {
        startActivityForResult(new Intent(this, LanguageActivity.class).putExtra("lang", lang), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any request code other than REQUEST_FROM_LANG updates the to-language button. A
            // canceled pick leaves both buttons as they were.
            Button button = findViewById(requestCode == REQUEST_FROM_LANG ? R.id.btnFromLang : R.id.btnToLang);
            button.setText(data.getStringExtra("selectedLang"));
        }
    }

    @Override
    protected void onDestroy() {
        Promotion.onDestroy();
        super.onDestroy();
    }
}
