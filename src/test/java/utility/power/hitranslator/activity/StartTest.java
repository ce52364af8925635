/*
 * Checks the launch path of MainActivity under Robolectric: the manifest's launcher intent, the
 * History folder made at start, the screens its buttons open, the language results it shows and
 * the promotion shown on each start. startApp is shared with LanguageTest, so every test there
 * starts from the same launched app. The promotion test serves a JSON list, an image and a
 * registered video from a StandInServer, and restores GlobalData.promo_url afterwards, since that
 * field is static and other tests read it.
 */
package utility.power.hitranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.zalteto.promotion.Promotion;
import com.zalteto.promotion.PromotionActivity;
import com.zalteto.promotion.VideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import utility.power.hitranslator.R;
import standin.StandInServer;
import utility.power.hitranslator.TestSupport;
import utility.power.hitranslator.models.realmmodel.SubjectModel;
import utility.power.hitranslator.realm.RealmController;
import utility.power.hitranslator.utils.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Opens the manifest's launcher activity, and waits for its promotion request to end. */
    public static ActivityController<MainActivity> startApp() throws InterruptedException {
        // Resolving through the package manager checks the manifest's launcher entry instead of
        // naming the class directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("utility.power.hitranslator");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the launcher intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        TestSupport.idleUntil(() -> !Promotion.hasInstance());
        return controller;
    }

    @Test
    public void startCreatesHistoryFolderAndOpensEachScreen() throws Exception {
        MainActivity main = startApp().get();
        // getSingleObject with 0 must give the SubjectModel titled History that the start created.
        SubjectModel history = RealmController.with(main).getSingleObject(SubjectModel.class, 0);
        assertEquals("History", history.getTitle());

        ShadowActivity shadow = shadowOf(main);
        // performClick only records each started intent on the shadow; getNextStartedActivity
        // takes them off in order.
        main.findViewById(R.id.btnFlashCard).performClick();
        assertEquals(FlashCardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Pairs each button with the lang extra it must send: "from" for btnFromLang, "to" for
        // btnToLang.
        int[] buttons = {R.id.btnFromLang, R.id.btnToLang};
        String[] langs = {"from", "to"};
        for (int i = 0; i < 2; i++) {
            main.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(langs[i], request.intent.getStringExtra("lang"));
            // receiveResult matches the recorded intent to its request, so "French 0" must land on
            // btnFromLang and "French 1" on btnToLang.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("selectedLang", "French " + i));
            assertEquals("French " + i, ((Button) main.findViewById(buttons[i])).getText().toString());
        }
    }

    @Test
    public void startShowsPromotionAndEndsItWhenDestroyed() throws Exception {
        // Serves promo.json with one entry whose image and video both point back at this server;
        // any PNG does for the image, here the folder icon.
        File folder = Files.createTempDirectory("promo").toFile();
        StandInServer server = new StandInServer(folder);
        String video = server.url() + "ad.mp4";
        // ShadowMediaPlayer plays only sources it has info for; this registers the video URL with
        // a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Files.copy(Paths.get("src/main/res/drawable/ic_folder.png"), new File(folder, "ad.png").toPath());
        Files.write(new File(folder, "promo.json").toPath(), ("{\"return\":true,\"data\":[{\"imageadv\":\""
                + server.url() + "ad.png\",\"linkvideo\":\"" + video + "\",\"package\":\"com.example.ad\",\"weight\":1}]}").getBytes());
        // Saved here and put back in finally, so other tests keep their own promotion URL even if
        // an assert fails.
        String startUrl = GlobalData.promo_url;
        GlobalData.promo_url = server.url() + "promo.json";
        try {
            // Four launches in a row, each with a fresh activity, check that every start shows a
            // promotion and that each destroy ends it.
            for (int launch = 0; launch < 4; launch++) {
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
                ShadowActivity shadow = shadowOf(controller.get());
                // The promotion screen is started only after the list arrives, so the test waits
                // until an intent is recorded.
                TestSupport.idleUntil(() -> shadow.peekNextStartedActivity() != null);
                Intent promotion = shadow.getNextStartedActivity();
                assertEquals(PromotionActivity.class.getName(), promotion.getComponent().getClassName());
                assertEquals("com.example.ad", promotion.getStringExtra("com.toodoo.EXTRA_PACKAGE_NAME"));
                assertEquals(2, promotion.getIntExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 0));
                assertTrue(VideoPlayer.getInstance().isPlaying());
                PromotionActivity screen = Robolectric.buildActivity(PromotionActivity.class, promotion).setup().get();
                // Closing the promotion screen leaves Promotion's instance alive; only destroying
                // MainActivity releases it.
                screen.findViewById(R.id.btnClosePromotion).performClick();
                assertTrue(Promotion.hasInstance());
                controller.destroy();
                assertFalse(Promotion.hasInstance());
            }
        } finally {
            // Clears Promotion's static state even after a failed assert, so later tests find no
            // instance and nothing loading.
            Promotion.onDestroy();
            Promotion.clearLoading();
            GlobalData.promo_url = startUrl;
            server.stop();
        }
    }
}
