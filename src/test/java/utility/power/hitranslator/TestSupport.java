/*
 * Helpers for the Robolectric tests. They drive the main looper by hand, since posted work runs
 * only when a test idles it. They also write history rows straight into the default Realm, so
 * screens open with known content.
 */
package utility.power.hitranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import utility.power.hitranslator.models.realmmodel.HistoryModel;
import utility.power.hitranslator.models.realmmodel.SubjectModel;

/**
 * Helpers the tests share: waiting on worker threads, and history rows as a user's input.
 */
public class TestSupport {

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 2000 rounds of idling plus a 5 ms sleep, about ten seconds in all, so work
        // on other threads has time to post back and be run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checks once more after the loop, so a condition that turned true in the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks, then lets the main thread run, which ButterKnife needs before it takes another click. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row at position of the screen's list listId. */
    public static View row(Activity screen, int listId, int position) {
        // Idling lets the RecyclerView lay out first. Without a holder at that position,
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Puts a translation into the folder subjectId, as the translator would. */
    public static HistoryModel addHistory(int subjectId, String fromText, String toText, boolean favorite, long createAtTimeStamp) {
        Realm realm = Realm.getDefaultInstance();
        // The subject with subjectId must already exist, or findFirst returns null and the add
        // throws. The insert and the list add share one transaction, so they are committed
        // together.
        realm.beginTransaction();
        HistoryModel model = new HistoryModel();
        model.setSubjectId(subjectId);
        // Languages are always en to vi, which is what the flag icons in the history rows show.
        model.setFromLangCode("en");
        model.setToLangCode("vi");
        model.setFromText(fromText);
        model.setToText(toText);
        model.setFavories(favorite);
        model.setCreateAtTimeStamp(createAtTimeStamp);
        realm.copyToRealm(model);
        realm.where(SubjectModel.class).equalTo("id", subjectId).findFirst().getHistoryList().add(model);
        realm.commitTransaction();
        return model;
    }
}
