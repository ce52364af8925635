/*
 * Tests the History screen and the favorites list on the main screen against rows written into
 * subject 0 through TestSupport.addHistory. Each test starts the app, adds rows, then opens the
 * screen from the intent the main screen started, so the list is built with those rows. Rows are
 * listed newest first by timestamp. Edit mode, selection, favoriting, deleting and text-to-speech
 * are driven by clicks, and their posted work runs when the main looper is idled.
 */
package utility.power.hitranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static utility.power.hitranslator.TestSupport.click;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import utility.power.hitranslator.R;
import utility.power.hitranslator.TestSupport;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;

import static utility.power.hitranslator.TestSupport.addHistory;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Set only by openHistory(true). older has timestamp 1000 and a translation wrapped in HTML
     * bold tags; newer has timestamp 2000.
     */
    private HistoryModel older;
    private HistoryModel newer;

    /** Starts the app, puts in two translations when asked, and opens History from the start. */
    private HistoryActivity openHistory(boolean withHistory) throws Exception {
        // addHistory needs subject 0 to exist, so rows go in after startApp and before History
        // opens, which lets the new screen load them.
        MainActivity main = StartTest.startApp().get();
        if (withHistory) {
            older = addHistory(0, "hello", "<b>xin chào</b>", false, 1000);
            newer = addHistory(0, "thanks", "cảm ơn", false, 2000);
        }
        main.findViewById(R.id.btnHistory).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the list lay out its rows before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static View row(Activity screen, int listId, int position, int viewId) {
        return TestSupport.row(screen, listId, position).findViewById(viewId);
    }

    private static View row(HistoryActivity history, int position, int viewId) {
        return row(history, R.id.historyRecyclerView, position, viewId);
    }

    /**
     * Returns the resource id the image view's drawable was created from, as Robolectric records
     * it; tests compare icons through this id.
     */
    static int drawn(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static void confirm(int button) {
        // Clicks a button of the most recent alert dialog and runs what it posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listNewestFirstWithHtmlTranslation() throws Exception {
        HistoryActivity history = openHistory(true);
        assertEquals(View.GONE, history.findViewById(R.id.emptyLayout).getVisibility());
        // thanks, at 2000, comes before hello, at 1000.
        assertEquals("thanks", ((TextView) row(history, 0, R.id.tvFromText)).getText().toString());
        // The bold tags are rendered rather than shown, so the text reads without markup.
        assertEquals("xin chào", ((TextView) row(history, 1, R.id.tvToText)).getText().toString());
        // The flags follow the en and vi codes that addHistory stores.
        assertEquals(R.drawable.flag_en, drawn(row(history, 1, R.id.imgvFromFlag)));
        assertEquals(R.drawable.flag_vi, drawn(row(history, 1, R.id.imgvToFlag)));
        click(history.findViewById(R.id.imgBack));
        assertTrue(history.isFinishing());
    }

    @Test
    public void emptyStateButtonCloses() throws Exception {
        HistoryActivity history = openHistory(false);
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyLayout).getVisibility());
        // The get-started button of the empty state closes History.
        click(history.findViewById(R.id.btnGetStarted));
        assertTrue(history.isFinishing());
    }

    @Test
    public void toggleFavoriteAndSpeakTranslation() throws Exception {
        HistoryActivity history = openHistory(true);
        // Clicking btnFavorite and then imgvFavorite turns the stored flag on and then off again,
        // and the row icon follows each change.
        click(row(history, 0, R.id.btnFavorite));
        assertTrue(newer.isFavories());
        assertEquals(R.drawable.ic_favorite, drawn(row(history, 0, R.id.imgvFavorite)));
        click(row(history, 0, R.id.imgvFavorite));
        assertFalse(newer.isFavories());
        assertEquals(R.drawable.ic_favorite_uncheck, drawn(row(history, 0, R.id.imgvFavorite)));

        // Only en-US is marked available for speech here.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        click(row(history, 0, R.id.btnSpeech));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric never calls the init listener by itself, so the test reports a successful
        // init; the queued speech then runs.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("cảm ơn", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        click(row(history, 1, R.id.btnSpeech));
        // Speaking from another row shuts the earlier engine down.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void editModeFromMenu() throws Exception {
        HistoryActivity empty = openHistory(false);
        // With no rows, edit mode does not bring up the bottom toolbar.
        shadowOf(empty).clickMenuItem(R.id.action_edit);
        assertEquals(View.GONE, empty.findViewById(R.id.bottomToolbar).getVisibility());

        HistoryActivity history = openHistory(true);
        shadowOf(history).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottomToolbar).getVisibility());
        // The menu item shows a done icon while editing and switches back to the edit icon
        // afterwards.
        assertEquals(R.drawable.btn_done, shadowOf(history.editItem.getIcon()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(history, 0, R.id.btnCheckBoxLayoutContainer).getVisibility());
        assertEquals(View.VISIBLE, row(history, 0, R.id.btnDeleteLayoutContainer).getVisibility());
        // Edit mode swaps each row's tools for a checkbox and a delete control.
        assertEquals(View.GONE, row(history, 0, R.id.toolLayoutContainer).getVisibility());

        shadowOf(history).clickMenuItem(R.id.action_edit);
        assertEquals(View.GONE, history.findViewById(R.id.bottomToolbar).getVisibility());
        assertEquals(R.drawable.ic_edit, shadowOf(history.editItem.getIcon()).getCreatedFromResId());
        assertEquals(View.GONE, row(history, 0, R.id.btnCheckBoxLayoutContainer).getVisibility());
    }

    /**
     * Select all shows only when nothing is selected; favorite-all and delete show only when
     * something is.
     */
    private static void assertButtons(HistoryActivity history, int selectAll, int others) {
        assertEquals(selectAll, history.findViewById(R.id.btnSelectAll).getVisibility());
        assertEquals(others, history.findViewById(R.id.btnFavoriteAll).getVisibility());
        assertEquals(others, history.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void selectRowsAndSelectAll() throws Exception {
        HistoryActivity history = openHistory(true);
        shadowOf(history).clickMenuItem(R.id.action_edit);
        assertButtons(history, View.VISIBLE, View.GONE);
        // The checkbox and its container toggle the same selection: the first click selects row 1
        // and the second clears it.
        click(row(history, 1, R.id.btnCheckBox));
        assertButtons(history, View.GONE, View.VISIBLE);
        assertEquals(R.drawable.ic_check_box_checked, drawn(row(history, 1, R.id.btnCheckBox)));
        click(row(history, 1, R.id.btnCheckBoxLayoutContainer));
        assertButtons(history, View.VISIBLE, View.GONE);
        assertEquals(R.drawable.ic_check_box, drawn(row(history, 1, R.id.btnCheckBox)));

        // Select all checks every row, which brings up the favorite and delete buttons.
        click(history.findViewById(R.id.btnSelectAll));
        assertButtons(history, View.GONE, View.VISIBLE);
        assertEquals(R.drawable.ic_check_box_checked, drawn(row(history, 0, R.id.btnCheckBox)));
        assertEquals(R.drawable.ic_check_box_checked, drawn(row(history, 1, R.id.btnCheckBox)));
    }

    @Test
    public void favoriteAndDeleteSelectedRows() throws Exception {
        HistoryActivity history = openHistory(true);
        shadowOf(history).clickMenuItem(R.id.action_edit);
        click(row(history, 1, R.id.btnCheckBox));
        // Favoriting applies only to the selected row, older, and then ends edit mode.
        click(history.findViewById(R.id.btnFavoriteAll));
        assertTrue(older.isFavories());
        assertFalse(newer.isFavories());
        assertEquals(View.GONE, history.findViewById(R.id.bottomToolbar).getVisibility());

        shadowOf(history).clickMenuItem(R.id.action_edit);
        click(history.findViewById(R.id.btnSelectAll));
        click(history.findViewById(R.id.btnDelete));
        // Cancel leaves both rows in place.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.historyRecyclerView)).getAdapter().getItemCount());
        click(history.findViewById(R.id.btnDelete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the rows from the list and from subject 0 in Realm, and ends edit
        // mode.
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.historyRecyclerView)).getAdapter().getItemCount());
        assertEquals(0, RealmController.with(history).getSingleObject(SubjectModel.class, 0).getHistoryList().size());
        assertEquals(View.GONE, history.findViewById(R.id.bottomToolbar).getVisibility());
    }

    @Test
    public void deleteOneRowAfterConfirmation() throws Exception {
        HistoryActivity history = openHistory(true);
        shadowOf(history).clickMenuItem(R.id.action_edit);
        // The delete icon and its container each ask for confirmation; the first request is
        // cancelled and the second confirmed.
        click(row(history, 0, R.id.imgvDelete));
        confirm(DialogInterface.BUTTON_NEGATIVE);
        click(row(history, 0, R.id.btnDeleteLayoutContainer));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.historyRecyclerView)).getAdapter().getItemCount());
        assertEquals("hello", ((TextView) row(history, 0, R.id.tvFromText)).getText().toString());
        // Deleting a single row keeps edit mode on.
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottomToolbar).getVisibility());
    }

    @Test
    public void favoritesListOnStart() throws Exception {
        MainActivity main = StartTest.startApp().get();
        // Three rows, of which only hello and thanks are favorites.
        addHistory(0, "hello", "xin chào", true, 1000);
        addHistory(0, "no", "không", false, 1500);
        HistoryModel thanks = addHistory(0, "thanks", "cảm ơn", true, 2000);
        RecyclerView favorites = main.findViewById(R.id.favoriteRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen's favorites list shows the two favorites, newest first, without edit
        // checkboxes.
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals("thanks", ((TextView) row(main, R.id.favoriteRecyclerView, 0, R.id.tvFromText)).getText().toString());
        assertEquals(View.GONE, row(main, R.id.favoriteRecyclerView, 0, R.id.btnCheckBoxLayoutContainer).getVisibility());

        // Here Vietnamese is the available language, and the engine is set to vi for the
        // translation.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("vi"));
        click(row(main, R.id.favoriteRecyclerView, 0, R.id.imgvSpeech));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("cảm ơn", shadowOf(tts).getLastSpokenText());
        assertEquals("vi", shadowOf(tts).getCurrentLanguage().getLanguage());
        click(row(main, R.id.favoriteRecyclerView, 1, R.id.btnSpeech));
        assertTrue(shadowOf(tts).isShutdown());

        // Unfavoriting thanks removes it from the favorites list at once, leaving hello.
        click(row(main, R.id.favoriteRecyclerView, 0, R.id.btnFavorite));
        assertFalse(thanks.isFavories());
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals("hello", ((TextView) row(main, R.id.favoriteRecyclerView, 0, R.id.tvFromText)).getText().toString());
    }
}
