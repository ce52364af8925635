/*
 * Drives the flashcard screens from the main screen: the folder grid, each folder's overlay with
 * its rename and delete dialogs, the folder detail list and the card editor. Tests check both the
 * views and what Realm stores. Activities are only recorded as start intents, so each test builds
 * the next screen from the intent its parent started and hands editor results back by hand. The
 * grid lists History first, user folders after it and the create tile last. History is subject 0,
 * and the first folder a test creates is stored with id 1.
 */
package utility.power.hitranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static utility.power.hitranslator.TestSupport.click;
import static utility.power.hitranslator.TestSupport.row;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import utility.power.hitranslator.R;
import utility.power.hitranslator.TestSupport;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;

@RunWith(RobolectricTestRunner.class)
public class FlashCardTest {
    private FlashCardActivity screen;
    private RecyclerView grid;

    @Before
    public void openFlashCards() throws Exception {
        MainActivity main = StartTest.startApp().get();
        main.findViewById(R.id.btnFlashCard).performClick();
        // The click only records the start intent. Building FlashCardActivity from that intent
        // gives the screen the same extras a real start would.
        screen = Robolectric.buildActivity(FlashCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        grid = screen.findViewById(R.id.gridRecyclerView);
    }

    private View tile(int position) {
        return row(screen, R.id.gridRecyclerView, position);
    }

    private String title(int position) {
        return ((TextView) tile(position).findViewById(R.id.tvFolderTitle)).getText().toString();
    }

    private static EditText field(View view) {
        // Depth-first search for the first EditText under view; returns null when the tree has
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the latest dialog's field, if it has one, and presses a button. */
    private static void answer(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null text is for confirmation dialogs without a field, where field() would find nothing.
        if (text != null) {
            field(dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(button).performClick();
        // Idling runs what the button posted, so the grid and overlay are updated before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void createFolder(String name) {
        // The create tile is always the last grid item, so its position is the item count minus
        // one.
        click(tile(grid.getAdapter().getItemCount() - 1));
        answer(name, DialogInterface.BUTTON_POSITIVE);
    }

    private View overlay() {
        return screen.findViewById(R.id.editFolderLayoutContainer);
    }

    @Test
    public void gridShowsFoldersAndCreateTileAndBackCloses() {
        createFolder("Verbs");
        // Three items: History, the new folder and the create tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("History", title(0));
        // History shows no more-action button, so its overlay cannot be opened from the grid.
        assertEquals(View.GONE, tile(0).findViewById(R.id.btnMoreAction).getVisibility());
        assertEquals("Verbs", title(1));
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.btnMoreAction).getVisibility());
        assertEquals("Create new folder", title(2));
        click(screen.findViewById(R.id.imgBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void createFolderWithNameOnly() {
        // An empty name creates nothing, leaving only History and the create tile.
        createFolder("");
        assertEquals(2, grid.getAdapter().getItemCount());
        createFolder("Verbs");
        // The first folder actually created is stored with id 1, after History's 0.
        assertEquals("Verbs", RealmController.with(screen).getSingleObject(SubjectModel.class, 1).getTitle());
        assertEquals("Verbs", title(1));
    }

    @Test
    public void renameFolderFromOverlay() {
        createFolder("Verbs");
        click(tile(1).findViewById(R.id.btnMoreAction));
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("Verbs", ((TextView) screen.findViewById(R.id.tvFolderName)).getText().toString());

        click(screen.findViewById(R.id.btnRename));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog opens with the current name already filled in.
        assertEquals("Verbs", field(dialog.getWindow().getDecorView()).getText().toString());
        // An empty rename keeps the old name but still closes the overlay.
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Verbs", title(1));
        assertEquals(View.GONE, overlay().getVisibility());

        click(tile(1).findViewById(R.id.btnMoreAction));
        click(screen.findViewById(R.id.btnRename));
        answer("Nouns", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Nouns", title(1));
        assertEquals(View.GONE, overlay().getVisibility());

        click(tile(1).findViewById(R.id.btnMoreAction));
        click(screen.findViewById(R.id.btnRename));
        // Cancel keeps the name and closes the overlay as well.
        answer("Other", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Nouns", title(1));
        assertEquals(View.GONE, overlay().getVisibility());

        click(tile(1).findViewById(R.id.btnMoreAction));
        // A tap on the overlay container itself hides it.
        click(overlay());
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void deleteFolderAfterConfirmation() {
        createFolder("Verbs");
        // Puts a card into folder 1 before it is deleted, so deletion is checked on a folder that
        // is not empty.
        TestSupport.addHistory(1, "go", "went", false, 1);
        click(tile(1).findViewById(R.id.btnMoreAction));
        click(screen.findViewById(R.id.btnDeleteFolder));
        // The delete confirmation has no field, so no text is typed.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Verbs", title(1));
        assertEquals(View.GONE, overlay().getVisibility());

        click(tile(1).findViewById(R.id.btnMoreAction));
        click(screen.findViewById(R.id.btnDeleteFolder));
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Create new folder", title(1));
        // The folder is gone from Realm as well as from the grid.
        assertNull(RealmController.with(screen).getSingleObject(SubjectModel.class, 1));
        createFolder("Colors");
        // A folder created after the deletion takes position 1 again and opens with no cards, so
        // the deleted folder's card does not show up under it.
        RecyclerView cards = openFolder(1).findViewById(R.id.folderdetailRecyclerView);
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    private FolderDetailActivity openFolder(int position) {
        click(tile(position));
        // Folder tiles start the detail screen for a result. The request is taken off the queue,
        // so the next open sees a fresh one.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FolderDetailActivity.class, request.intent).setup().get();
    }

    @Test
    public void openFolderShowsTitleAndPlaceholder() {
        createFolder("Verbs");
        FolderDetailActivity folder = openFolder(1);
        assertEquals("Verbs", ((TextView) folder.findViewById(R.id.tvTitle)).getText().toString());
        // A new folder shows the empty placeholder instead of the card list.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.btnAddNewCard).getVisibility());

        // History at position 0 opens without the add button.
        assertEquals(View.GONE, openFolder(0).findViewById(R.id.btnAddNewCard).getVisibility());
    }

    /** Runs the card editor started from the folder with the two texts, and returns its result. */
    private CreateFlashCardActivity edit(FolderDetailActivity folder, String front, String back) {
        ShadowActivity.IntentForResult request = shadowOf(folder).getNextStartedActivityForResult();
        // 301 is the request code the folder uses to start the editor; any other code means the
        // folder started something else.
        assertEquals(301, request.requestCode);
        CreateFlashCardActivity editor = Robolectric.buildActivity(CreateFlashCardActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edtFrontText)).setText(front);
        ((EditText) editor.findViewById(R.id.edtBackText)).setText(back);
        editor.findViewById(R.id.btnSaveCard).performClick();
        // A save that is accepted leaves the editor finishing. Only then is its result code passed
        // back to the folder, as the framework would deliver it, and idling lets the list refresh.
        // A refused save leaves the editor open and returns nothing.
        if (editor.isFinishing()) {
            shadowOf(folder).receiveResult(request.intent, shadowOf(editor).getResultCode(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    private String cardText(FolderDetailActivity folder, int position, int id) {
        return ((TextView) row(folder, R.id.folderdetailRecyclerView, position).findViewById(id)).getText().toString();
    }

    @Test
    public void addCardsNewestFirst() throws Exception {
        // Adds a History row with the largest possible timestamp. The Verbs folder later shows
        // only its own two cards, so folder contents stay apart.
        TestSupport.addHistory(0, "hello", "xin chào", false, Long.MAX_VALUE);
        createFolder("Verbs");
        FolderDetailActivity folder = openFolder(1);
        click(folder.findViewById(R.id.btnAddNewCard));
        // A blank back side is refused: the editor stays open and the folder stays empty.
        CreateFlashCardActivity editor = edit(folder, "go", "");
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.emptyLayout).getVisibility());

        click(folder.findViewById(R.id.btnAddNewCard));
        assertEquals(Activity.RESULT_OK, shadowOf(edit(folder, "go", "went")).getResultCode());
        // The pause gives the second card a later creation time than the first, which the
        // newest-first order checked below depends on.
        Thread.sleep(2);
        click(folder.findViewById(R.id.btnAddNewCard));
        edit(folder, "see", "saw");
        assertEquals(View.GONE, folder.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.detailLayout).getVisibility());
        // Newest first: row 0 holds the later card, see, and row 1 the earlier card, went.
        assertEquals("see", cardText(folder, 0, R.id.tvFrontText));
        assertEquals("went", cardText(folder, 1, R.id.tvBackText));
        assertEquals(2, ((RecyclerView) folder.findViewById(R.id.folderdetailRecyclerView)).getAdapter().getItemCount());
        SubjectModel verbs = RealmController.with(folder).getSingleObject(SubjectModel.class, 1);
        // Only the two saved cards are in the folder; the refused one was never stored.
        assertEquals(2, verbs.getHistoryList().size());
    }

    @Test
    public void editCardFromItsRow() {
        createFolder("Verbs");
        FolderDetailActivity folder = openFolder(1);
        click(folder.findViewById(R.id.btnAddNewCard));
        edit(folder, "go", "went");
        HistoryModel card = RealmController.with(folder).getSingleObject(SubjectModel.class, 1).getHistoryList().get(0);

        RecyclerView cards = folder.findViewById(R.id.folderdetailRecyclerView);
        click(row(folder, R.id.folderdetailRecyclerView, 0).findViewById(R.id.btnEditCard));
        // Peeking leaves the request queued, so edit() below takes the same one. The editor built
        // here only checks the filled-in front text.
        Intent request = shadowOf(folder).peekNextStartedActivityForResult().intent;
        // The card is identified to the editor by its creation timestamp.
        assertEquals(card.getCreateAtTimeStamp(), request.getLongExtra("EXTRA_HISTORY_MODEL_ID_KEY", 0));
        CreateFlashCardActivity editor = Robolectric.buildActivity(CreateFlashCardActivity.class, request).setup().get();
        assertEquals("go", ((EditText) editor.findViewById(R.id.edtFrontText)).getText().toString());
        edit(folder, "eat", "ate");
        assertEquals("ate", cardText(folder, 0, R.id.tvBackText));
        // Saving changes the existing card in place rather than adding one, so the folder still
        // has a single item.
        assertSame(card, RealmController.with(folder).getSingleObject(SubjectModel.class, 1).getHistoryList().get(0));
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    public void eachScreenPutsItsBanner() {
        // The first child of each screen's banner container is an AdView, placed there during
        // setup.
        assertTrue(((RelativeLayout) screen.findViewById(R.id.adViewBanner)).getChildAt(0) instanceof AdView);
        assertTrue(((RelativeLayout) openFolder(0).findViewById(R.id.adViewBanner)).getChildAt(0) instanceof AdView);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(((RelativeLayout) history.findViewById(R.id.adViewBanner)).getChildAt(0) instanceof AdView);
    }
}
