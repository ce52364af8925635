/*
 * Drives LanguageActivity as opened from the start screen's two language buttons under
 * Robolectric, with a StandInServer as the API host. Each test either writes five languages into
 * the "session" preferences before opening the picker, or leaves them out so the picker fills its
 * list from the server's /getLangs answer. openPicker clicks a button, builds the picker from the
 * intent MainActivity asked to start for a result, then idles the main looper, so posted work such
 * as the ad stub's error has run before the asserts. names reads the adapter, so checks see every
 * item, laid out or not.
 */
package utility.power.hitranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static utility.power.hitranslator.TestSupport.click;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import standin.StandInServer;
import utility.power.hitranslator.R;
import utility.power.hitranslator.TestSupport;
import utility.power.hitranslator.adapter.LanguagesAdapter;
import utility.power.hitranslator.models.Setting;
import utility.power.hitranslator.utils.GlobalData;
import utility.power.hitranslator.utils.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Five languages out of name order, so a test can tell the picker sorts them: Vietnamese comes
     * first here and Basque first on screen.
     */
    private static final String STORED = "[{\"name\":\"Vietnamese\",\"code\":\"vi\"},{\"name\":\"English\",\"code\":\"en\"},"
            + "{\"name\":\"Estonian\",\"code\":\"et\"},{\"name\":\"French\",\"code\":\"fr\"},{\"name\":\"Basque\",\"code\":\"eu\"}]";
    /**
     * Made fresh for each test and stopped in stopServer, so no port or served folder carries over
     * between tests.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The folder is an empty temp directory, so only /getLangs answers and every other path
        // gets 404.
        server = new StandInServer(Files.createTempDirectory("served").toFile());
        // url ends in "/", so the app's API paths append directly to it.
        GlobalData.api_base_url = server.url();
        main = StartTest.startApp().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * commit writes synchronously, so the list is in the preferences before the picker reads them.
     */
    private static void storeLanguages() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("languages", STORED).commit();
    }

    /** Opens the picker from the start screen's button. */
    private LanguageActivity openPicker(int button) {
        // MainActivity starts the picker for a result; the shadow only records that intent, so the
        // test must build the activity from it.
        main.findViewById(button).performClick();
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Runs what setup posted to the main looper, so its effects are in place when the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Goes through getLang rather than the views, so off-screen items count and the order is the
     * adapter's own.
     */
    private static List<String> names(LanguageActivity picker) {
        LanguagesAdapter adapter = (LanguagesAdapter) ((RecyclerView) picker.findViewById(R.id.fsrLanguages)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getLang(i).getName());
        }
        return names;
    }

    private static View row(LanguageActivity picker, int position) {
        return TestSupport.row(picker, R.id.fsrLanguages, position);
    }

    @Test
    public void titleFollowsLangExtra() {
        storeLanguages();
        assertEquals("Translate from", ((TextView) openPicker(R.id.btnFromLang).findViewById(R.id.toolbartv)).getText().toString());
        assertEquals("Translate to", ((TextView) openPicker(R.id.btnToLang).findViewById(R.id.toolbartv)).getText().toString());
    }

    @Test
    public void fetchesLanguagesWhenNoneStored() throws Exception {
        LanguageActivity picker = openPicker(R.id.btnFromLang);
        // The fetch is asynchronous; more than 50 names can only be the server's full Locale list,
        // not a short stored one.
        TestSupport.idleUntil(() -> names(picker).size() > 50);
        // The first dialog shown is the picker's wait dialog, and it must be closed once the list
        // is loaded.
        Dialog wait = ShadowDialog.getShownDialogs().get(0);
        assertTrue(wait instanceof ProgressDialog);
        assertFalse(wait.isShowing());
        List<String> names = names(picker);
        // sort(null) uses String's natural order, so equality means the adapter already holds the
        // names in that order.
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(sorted, names);
        // The server sends {code: name}; looking up "English" and expecting "en" checks that each
        // name kept its own code through sorting.
        int english = names.indexOf("English");
        LanguagesAdapter adapter = (LanguagesAdapter) ((RecyclerView) picker.findViewById(R.id.fsrLanguages)).getAdapter();
        assertEquals("en", adapter.getLang(english).getCode());
    }

    @Test
    public void storedListIsSortedAndSearchable() throws Exception {
        storeLanguages();
        LanguageActivity picker = openPicker(R.id.btnFromLang);
        // The stored order vi, en, et, fr, eu comes back sorted by name.
        assertEquals(List.of("Basque", "English", "Estonian", "French", "Vietnamese"), names(picker));
        EditText search = picker.findViewById(R.id.edt_search);
        // "eN" keeps English and French but drops Estonian and Vietnamese, so the filter ignores
        // case and matches anywhere in the name, not the code.
        search.setText("eN");
        TestSupport.idleUntil(() -> names(picker).size() == 2);
        assertEquals(List.of("English", "French"), names(picker));
        // An empty search must bring back all five stored languages.
        search.setText("");
        TestSupport.idleUntil(() -> names(picker).size() == 5);
    }

    @Test
    public void checkRowsAndReturnLastChecked() {
        storeLanguages();
        LanguageActivity picker = openPicker(R.id.btnToLang);
        // Done with nothing checked shows a toast and leaves the picker open.
        click(picker.findViewById(R.id.btnDone));
        assertEquals("Please select Lang", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // One click shows a row's check mark; a second click on the same row hides it again.
        click(row(picker, 1));
        assertEquals(View.VISIBLE, row(picker, 1).findViewById(R.id.ivCheck).getVisibility());
        click(row(picker, 3));
        click(row(picker, 3));
        assertEquals(View.GONE, row(picker, 3).findViewById(R.id.ivCheck).getVisibility());
        // Sorted rows are Basque, English, Estonian, French, Vietnamese; after clicks on rows 1,
        // 3, 3 and 2, the result is row 2, Estonian, the last row checked, not English.
        click(row(picker, 2));
        click(picker.findViewById(R.id.btnDone));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Estonian", shadowOf(picker).getResultIntent().getStringExtra("selectedLang"));

        // A new picker on the same button; back must finish it as well.
        LanguageActivity again = openPicker(R.id.btnToLang);
        click(again.findViewById(R.id.btnBack));
        assertTrue(again.isFinishing());
    }

    @Test
    public void letterTouchScrollsToItsFirstLanguage() throws Exception {
        // Nothing is stored, so the index letters come from the server's long list.
        LanguageActivity picker = openPicker(R.id.btnFromLang);
        TestSupport.idleUntil(() -> names(picker).size() > 50);
        RecyclerView list = picker.findViewById(R.id.fsrLanguages);
        LanguagesAdapter adapter = (LanguagesAdapter) list.getAdapter();
        // Takes the letters in the index map's key order; y below treats them as spread evenly
        // over the list's height in that order.
        List<String> letters = new ArrayList<>(adapter.getMapIndex().keySet());
        int v = letters.indexOf("V");
        // The middle of V's band: with, say, 20 letters, V at index 18 and a 400 px list, y = 18.5
        // * 400 / 20 = 370.
        float y = (v + 0.5f) * list.getHeight() / letters.size();
        // Touches two pixels in from the list's right edge; a single ACTION_DOWN has to be enough
        // to jump.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 2, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // The first visible row must be V's position from getMapIndex, and that must not be 0, so
        // the check cannot pass without scrolling.
        assertEquals(adapter.getMapIndex().get("V").intValue(), first);
        assertNotEquals(0, first);
    }

    @Test
    public void everyNthOpeningAsksForInterstitial() {
        storeLanguages();
        // Eight openings show no dialog, so with no setting stored the ad is asked for on the
        // ninth.
        for (int i = 1; i < 9; i++) {
            openPicker(R.id.btnFromLang);
        }
        assertEquals(List.of(), ShadowDialog.getShownDialogs());
        // The ninth opening shows the picker's dialog; the ad stub's "No fill" error closes it,
        // shows as a toast and resets the opening counter to 0.
        LanguageActivity ninth = openPicker(R.id.btnFromLang);
        assertEquals(List.of(ninth.dialog), ShadowDialog.getShownDialogs());
        assertFalse(ninth.dialog.isShowing());
        assertEquals("No fill", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SessionManager.getInstance().getNumberOpenLanguage());

        // A Setting under this key lowers the threshold to 2; commitTransaction bumps the
        // in-memory store's version, so later queries see it.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Setting setting = new Setting();
        setting.setSetting_key("FAN_number_open_language_to_active_ads");
        setting.setSetting_int_values(2);
        realm.copyToRealm(setting);
        realm.commitTransaction();
        // With the counter at 0 and threshold 2, the first opening shows nothing new and the
        // second adds one dialog, which is closed again by the same error.
        openPicker(R.id.btnToLang);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        LanguageActivity second = openPicker(R.id.btnToLang);
        assertEquals(List.of(ninth.dialog, second.dialog), ShadowDialog.getShownDialogs());
        assertFalse(second.dialog.isShowing());
        assertEquals(0, SessionManager.getInstance().getNumberOpenLanguage());
    }
}
