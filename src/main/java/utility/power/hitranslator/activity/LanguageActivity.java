/*
 * Lets the user pick a language from an alphabetically sorted, searchable list with a first-letter
 * index, and returns the pick to the caller as an activity result. The list is first read from
 * `SessionManager`. If that gives nothing, it is fetched from the API; the response's code/name
 * map is turned into `LanguageModel`s, sorted, indexed and set as a new adapter. Tapping a row
 * returns its name and code; the Done button returns only the adapter's selected name. Each
 * opening also bumps a counter stored in `SessionManager`. Once the counter reaches a threshold
 * from a Realm `Setting` (default 9), it resets and an interstitial ad loads behind a blocking
 * loading dialog.
 */
package utility.power.hitranslator.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utility.power.hitranslator.R;
import utility.power.hitranslator.adapter.LanguagesAdapter;
import utility.power.hitranslator.api.API;
import utility.power.hitranslator.api.RestAdapter;
import utility.power.hitranslator.api.callback.LangsCode;
import utility.power.hitranslator.api.callback.ResponseLanguages;
import utility.power.hitranslator.models.LanguageModel;
import utility.power.hitranslator.models.Setting;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.FastScrollRecyclerViewItemDecoration;
import utility.power.hitranslator.utils.GlobalData;
import utility.power.hitranslator.utils.SessionManager;

public class LanguageActivity extends AppCompatActivity {
    private static final String TAG = "LanguageActivity";
    private ImageView btnBack;
    private TextView title;
    private RecyclerView mRecyclerView;
    private LanguagesAdapter mAdapter;
    private List<LanguageModel> languagesList;
    private SessionManager session;
    private Button btnDone;
    private EditText etSearch;
    /**
     * Maps an upper-cased first letter to the list position of the first language starting with
     * it. The adapter and fast-scroll index use it to jump by letter.
     */
    HashMap<String, Integer> mapIndex;
    private CompositeDisposable disposable;
    /**
     * Progress dialog shown only while the API language fetch is in flight.
     */
    private ProgressDialog pd;
    private String selectedLang;
    private String selectedLangCode;
    Dialog dialog;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setSupportActionBar(findViewById(R.id.mainToolbar));
        title = findViewById(R.id.toolbartv);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            finish();
        });

        GlobalData.hideSoftInput(this);

        if (getIntent() != null) {
            // The caller's "lang" extra chooses the title: "from" or "to", compared ignoring case.
            // Any other value leaves the title unchanged.
            String mLang = getIntent().getStringExtra("lang");
            if (mLang.equalsIgnoreCase("from")) {
                Log.d(TAG, "onCreate: from");
                title.setText(R.string.title_language_activity_from);
            } else if (mLang.equalsIgnoreCase("to")) {
                Log.d(TAG, "onCreate: to");
                title.setText(R.string.title_language_activity_to);
            }

        }

        // `initViews` also creates the loading dialog, so it must run before
        // `showInterstitialFAN`, which may show that dialog straight away.
        initViews();

        showInterstitialFAN();
    }

    private void initViews() {

        initDialog();

        btnDone = findViewById(R.id.btnDone);

        mRecyclerView = findViewById(R.id.fsrLanguages);
        etSearch = findViewById(R.id.edt_search);
        session = new SessionManager();

        // A stored list avoids the network call. Null is normalised to an empty list so the sort
        // and the emptiness check below work.
        languagesList = session.getLanguages();
        if (languagesList == null) {
            languagesList = new ArrayList<>();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Sorting must come before indexing, because the index records positions in the sorted
        // order.
        Collections.sort(languagesList, new SortComparator());
        mapIndex = calculateIndexesForName(languagesList);

        mAdapter = new LanguagesAdapter(languagesList, mapIndex);
        mRecyclerView.setAdapter(mAdapter);

        FastScrollRecyclerViewItemDecoration decoration = new FastScrollRecyclerViewItemDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The disposable container and progress dialog are created before `getLanguages`, which
        // adds to the one and shows the other on subscribe.
        disposable = new CompositeDisposable();
        pd = new ProgressDialog(this);
        // With no stored list, the languages come from the API.
        if (languagesList.isEmpty()) {
            getLanguages();
        }

        btnDone.setOnClickListener(view -> {

            GlobalData.keyboardHidden(this, etSearch);

            // Done uses the adapter's own selection and returns the name only. Unlike a row tap,
            // it sends no language code.
            selectedLang = mAdapter.getSelectedLang();
            Log.d(TAG, "initViews: " + selectedLang);
            Toast.makeText(this, "" + selectedLang, Toast.LENGTH_SHORT).show();

            if (selectedLang != null) {
                Intent intent = new Intent();
                intent.putExtra("selectedLang", selectedLang);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "Please select Lang", Toast.LENGTH_SHORT).show();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches pass the raw, untrimmed text to the adapter's filter, so clearing
                // the field filters with the empty text as well.
                if (s.toString().trim().length() > 0) {
                    mAdapter.getFilter().filter(s.toString());
                } else if (s.toString().trim().length() == 0) {
                    mAdapter.getFilter().filter(s.toString());
                }
            }
        });

        // A row tap reads the model at the tapped position and returns both its name and code,
        // then closes with a fade.
        mAdapter.setOnItemClickListener((view, position) -> {

            LanguageModel model = mAdapter.getLang(position);
            selectedLang = model.getName();
            selectedLangCode = model.getCode();

            Log.d(TAG, "initViews: " + selectedLang);

            if (selectedLang != null) {
                GlobalData.hideSoftInput(this);
                Intent intent = new Intent();
                intent.putExtra("selectedLang", selectedLang);
                intent.putExtra("selectedLangCode", selectedLangCode);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Toast.makeText(this, "Please select Language", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Walks the sorted list once and records only the first position for each initial. For
     * example, ["Afrikaans", "Albanian", "Basque"] gives {"A"→0, "B"→2}. A `LinkedHashMap` keeps
     * the letters in list order. `substring(0, 1)` needs every name to be non-empty.
     */
    private HashMap<String, Integer> calculateIndexesForName(List<LanguageModel> items) {
        HashMap<String, Integer> mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getName();
            String index = name.substring(0, 1);
            index = index.toUpperCase();
            if (!mapIndex.containsKey(index)) {
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }

    /**
     * Orders languages by name with `String.compareTo`, which is case-sensitive by character code:
     * "Basque" sorts before "albanian" because 'B' is 66 and 'a' is 97. Non-`LanguageModel`
     * arguments compare as empty strings.
     */
    public class SortComparator implements Comparator<Object> {

        @Override
        public int compare(Object obj1, Object obj2) {
            String objectName = "";
            if (obj1 instanceof LanguageModel)
                objectName = ((LanguageModel) obj1).getName();

            String anotherObject = "";
            if (obj2 instanceof LanguageModel)
                anotherObject = ((LanguageModel) obj2).getName();
            return objectName.compareTo(anotherObject);
        }
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread. The
     * progress dialog shows on subscribe and is hidden in `doFinally`, which runs after success,
     * error or disposal.
     */
    private void getLanguages() {
        API api = RestAdapter.createAPI();
        disposable.add(api.getLanguages(GlobalData.final_key, "en")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showPD())
                .doFinally(this::hidePD)
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * Round-trips `LangsCode` through Gson to read it as a map of field key to string value. One
     * `LanguageModel` is built per entry, passing the value then the key. `HashMap` iteration
     * order is unspecified, hence the sort before indexing. The list, index and adapter are then
     * all replaced.
     */
    private void handleResponse(ResponseLanguages request) {
        if (request != null) {
            languagesList = new ArrayList<>();
            LangsCode langsCode = request.getLangs();
            Gson gson = new Gson();
            String jsonString = gson.toJson(langsCode);
            HashMap<String, String> map = gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String Key = entry.getKey();
                String Value = entry.getValue();
                languagesList.add(new LanguageModel(Value, Key));
            }
            Collections.sort(languagesList, new SortComparator());
            mapIndex = calculateIndexesForName(languagesList);
            mAdapter = new LanguagesAdapter(languagesList, mapIndex);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Errors are only logged; the list keeps whatever it already had.
     */
    private void handleError(Throwable error) {
        Log.e(TAG, "handleError: " + error.getLocalizedMessage());
    }

    private void showPD() {
        pd.setMessage(getString(R.string.please_wait));
        pd.show();
    }

    private void hidePD() {
        pd.dismiss();
    }

    /**
     * `clear()` cancels a pending fetch when the screen pauses and, unlike `dispose()`, leaves the
     * container usable for later additions.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (disposable != null) {
            if (!disposable.isDisposed())
                disposable.clear();
        }
    }

    /**
     * Bumps the open counter, saves it and reads it back. The ad loads once the counter reaches
     * the threshold. For example, a stored 8 with threshold 9 becomes 9, 9 >= 9 holds, so the
     * counter resets to 0 and the ad loads. With a stored 3 it becomes 4 and nothing happens.
     */
    public void showInterstitialFAN() {
        int numberOpenLanguages = SessionManager.getInstance().getNumberOpenLanguage();
        numberOpenLanguages++;
        SessionManager.getInstance().saveNumberOpenLanguage(numberOpenLanguages);
        numberOpenLanguages = SessionManager.getInstance().getNumberOpenLanguage();

        int numberLanguageToActive;
        // The threshold comes from the `Setting` row keyed for this screen. It falls back to 9
        // when the row is absent or the first result is null.
        RealmResults realmResults = RealmController.with(this).querryObject(Setting.class, "setting_key", "FAN_number_open_language_to_active_ads");
        if (realmResults == null || realmResults.size() == 0) {
            numberLanguageToActive = 9;
        } else {
            Setting setting = (Setting) realmResults.first();
            if (setting != null) {
                numberLanguageToActive = setting.getSetting_int_values();
            } else {
                numberLanguageToActive = 9;
            }
        }

        String adUnitIdFAN = "";
        // The ad unit id comes from a second `Setting` row and keeps its initial value if that row
        // is absent.
        RealmResults realmResultsFAN = RealmController.with(this).querryObject(Setting.class, "setting_key", "FAN_Ads_id_interstitial_language_activity");
        if (realmResultsFAN == null || realmResultsFAN.size() == 0) {
        } else {
            Setting setting = (Setting) realmResultsFAN.first();
            if (setting != null) {
                adUnitIdFAN = setting.getSetting_string_values();
            }
        }


        if (numberOpenLanguages >= numberLanguageToActive) {
            // The counter is reset before loading, so the count starts over whether or not the ad
            // later loads.
            SessionManager.getInstance().saveNumberOpenLanguage(0);

            // The loading dialog blocks the screen until `onAdLoaded` or `onError` dismisses it.
            showloading();
            interstitialAd = new InterstitialAd(getApplicationContext(), adUnitIdFAN);
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Toast.makeText(LanguageActivity.this, adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    hideLoading();
                    // The ad is shown only after it finishes loading, right after the loading
                    // dialog is dismissed.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Toast.makeText(LanguageActivity.this, "onAdClicked", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Toast.makeText(LanguageActivity.this, "onLoggingImpression", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
        }
    }

    public void showloading() {
        dialog.show();
    }

    public void hideLoading() {
        dialog.dismiss();
    }

    /**
     * Builds the loading dialog used around ad loading: transparent background, no title, and no
     * dismissal by an outside touch. `requestFeature` has to come before `setContentView`, because
     * Android rejects feature requests once content is set.
     */
    private void initDialog() {
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow all key events so the loading dialog cannot be dismissed with Back
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }
}
