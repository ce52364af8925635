/*
 * Tests the promotion flow under Robolectric. Each test writes a promo list as JSON into a
 * temporary folder, and the server hands out that list and the PNG images by url. Promotion loads
 * the list on a worker, downloads the images and starts PromotionActivity from the host activity.
 * Loading is asynchronous, so tests wait either by polling the main looper through
 * TestSupport.idleUntil or by counting finished worker tasks. Promotion keeps its state
 * statically, so teardown must reset it before the next test starts.
 */
package com.zalteto.promotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;
import utility.power.hitranslator.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * Format for one list entry. For example, entry("heavy", "com.example.heavy", 5) yields
     * {"nameadv":"heavy","imageadv":"<server
     * url>heavy.png","package":"com.example.heavy","weight":5}, so an entry's name always matches
     * its image file name.
     */
    private static final String ENTRY = "{\"nameadv\":\"%s\",\"imageadv\":\"%s\",\"package\":\"%s\",\"weight\":%d}";
    /**
     * Folder the server reads from. light.png and heavy.png are written into it and missing.png
     * never is, so an entry named missing always fails its image download.
     */
    private File folder;
    private StandInServer server;
    private Activity host;
    /**
     * Bytes of a bundled drawable. They are written out as both served images and compared with
     * the file Promotion saves.
     */
    private byte[] image;
    /**
     * Counter that gives each list() call its own file name, so several lists in one test never
     * overwrite each other.
     */
    private int lists;

    @Before
    public void serve() throws Exception {
        folder = Files.createTempDirectory("promo").toFile();
        server = new StandInServer(folder);
        image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_folder.png"));
        Files.write(new File(folder, "light.png").toPath(), image);
        Files.write(new File(folder, "heavy.png").toPath(), image);
        // A plain set-up Activity. Promotion starts its screen from it, and the tests read the
        // started intent through its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Promotion keeps a static instance and a loading state. Both are reset here so a test
        // never sees the previous test's ad or a busy state.
        Promotion.onDestroy();
        Promotion.clearLoading();
        server.stop();
    }

    private String entry(String name, String packageName, int weight) {
        return String.format(ENTRY, name, server.url() + name + ".png", packageName, weight);
    }

    /** Serves a promo list with the given "return" and entries in a file of its own, and gives its url. */
    private String list(boolean ok, String... entries) throws Exception {
        // The first call in a test writes promo0.json, the second promo1.json, and so on.
        String name = "promo" + (lists++) + ".json";
        Files.write(new File(folder, name).toPath(),
                ("{\"return\":" + ok + ",\"data\":[" + String.join(",", entries) + "]}").getBytes());
        return server.url() + name;
    }

    private Intent shown() throws InterruptedException {
        // Waits until something was started, then takes that intent off the queue, so a later call
        // to shown() sees only later starts.
        TestSupport.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void waitForWorker() throws InterruptedException {
        // A completed count of one means the single load queued on this instance has finished. The
        // check therefore holds only while exactly one task was ever submitted since setup.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) Promotion.instance.executor;
        TestSupport.idleUntil(() -> worker.getCompletedTaskCount() == 1);
        // Runs whatever the finished task posted to the main thread, so its results take effect
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAndShowSkipsInstalledAppAndShowsImage() throws Exception {
        // Of three entries, missing fails its image download and light names a package installed
        // here. That leaves heavy as the only one that can be shown.
        Promotion.loadAndShowAd(host, list(true, entry("missing", "com.example.missing", 1),
                entry("light", "utility.power.hitranslator", 1), entry("heavy", "com.example.heavy", 1)));
        Intent intent = shown();
        assertTrue(Promotion.hasInstance());
        assertEquals("com.example.heavy", intent.getStringExtra("com.toodoo.EXTRA_PACKAGE_NAME"));
        // Type 1 marks an image promotion; the video test expects 2.
        assertEquals(1, intent.getIntExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 0));
        String path = intent.getStringExtra("com.toodoo.EXTRA_TMP_IMAGE_PATH");
        assertArrayEquals(image, Files.readAllBytes(Paths.get(path)));
        // The skipped entry's image was never downloaded into the cache.
        assertFalse(PromotionUtils.getCacheFile(host, server.url() + "light.png").exists());

        PromotionActivity screen = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        // A screen built from the same intent loads the saved image into its view.
        assertTrue(((ImageView) screen.findViewById(com.mmo4friend.sdk.R.id.imgPromotion)).getDrawable() != null);
    }

    @Test
    public void nothingToShowDropsInstance() throws Exception {
        // Each url ends with nothing to show in a different way: return false, a list file that is
        // never written, an empty data array, only an installed package, and only an entry whose
        // image cannot be fetched.
        String[] urls = {list(false, entry("heavy", "com.example.heavy", 1)), server.url() + "missing.json", list(true),
                list(true, entry("light", "utility.power.hitranslator", 1)), list(true, entry("missing", "com.example.missing", 1))};
        for (String url : urls) {
            Promotion.loadAndShowAd(host, url);
            // The instance exists right after the call because loading runs on the worker. It is
            // dropped once the load finds nothing, and no screen is started.
            assertTrue(Promotion.hasInstance());
            TestSupport.idleUntil(() -> !Promotion.hasInstance());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void entryWithoutVideoAfterVideoEntryIsStoredOnlyWithItsImage() throws Exception {
        // Registers the video url with a duration of 1000 ms, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        String video = "{\"imageadv\":\"" + server.url() + "heavy.png\",\"linkvideo\":\"http://video/ad.mp4\",\"package\":\"com.example.heavy\",\"weight\":0}";
        // The video entry has weight 0 and the second entry weight 5. Because missing.png is never
        // served, the second entry drops out and the video entry is the one left to show.
        String url = list(true, video, entry("missing", "com.example.missing", 5));
        Promotion.loadAd(host, url);
        waitForWorker();
        Promotion.display(host, url);
        Intent intent = shown();
        assertEquals("com.example.heavy", intent.getStringExtra("com.toodoo.EXTRA_PACKAGE_NAME"));
        // Type 2 marks the video promotion.
        assertEquals(2, intent.getIntExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 0));
    }

    @Test
    public void loadThenDisplayPicksByWeight() throws Exception {
        String url = list(true, entry("heavy", "com.example.heavy", 5), entry("light", "com.example.light", 0));
        Promotion.loadAd(host, url);
        waitForWorker();
        assertTrue(Promotion.isReady());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Against weight 5, weight 0 is never picked, so all twenty draws land on heavy.
        for (int i = 0; i < 20; i++) {
            assertEquals("com.example.heavy", Promotion.instance.pickWeightedAd().getPackageName());
        }
        Promotion.display(host, url);
        assertEquals("com.example.heavy", shown().getStringExtra("com.toodoo.EXTRA_PACKAGE_NAME"));
        // display uses up the stored ad, so nothing is ready afterwards.
        assertFalse(Promotion.isReady());
    }

    @Test
    public void secondRequestWhileBusyWarns() throws Exception {
        String url = list(true, entry("heavy", "com.example.heavy", 1));
        Promotion.loadAd(host, url);
        // The second call arrives while the first load is still running and only posts a toast.
        // The toast becomes visible only after the main looper runs.
        Promotion.loadAd(host, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Another promo is on progress. Please wait...", ShadowToast.getTextOfLatestToast());
        // Lets the first load finish before teardown resets Promotion.
        waitForWorker();
    }

    @Test
    public void promotionScreenOpensStoreAndCloseClearsLoading() throws Exception {
        Promotion.loadAndShowAd(host, list(true, entry("heavy", "com.example.heavy", 1)));
        PromotionActivity screen = Robolectric.buildActivity(PromotionActivity.class, shown()).setup().get();
        // Nothing counts as ready while the screen is up; closing the screen makes Promotion ready
        // again.
        assertFalse(Promotion.isReady());
        screen.findViewById(com.mmo4friend.sdk.R.id.promotionRoot).performClick();
        // A tap anywhere on the root opens the store page for the promoted package.
        assertEquals("market://details?id=com.example.heavy", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(com.mmo4friend.sdk.R.id.btnClosePromotion).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(Promotion.isReady());
    }

    @Test
    public void promotionScreenPlaysPreparedVideo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // start prepares the registered media, and idling the main looper lets playback begin
        // before the player is handed to the screen.
        VideoPlayer player = new VideoPlayer(5000, "http://video/ad.mp4");
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        VideoPlayer.setInstance(player);
        // A screen opened for type 2 picks up the shared player, which is still playing after
        // setup.
        Robolectric.buildActivity(PromotionActivity.class, new Intent().putExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 2)).setup();
        assertTrue(player.getPlayer().isPlaying());
    }

    @Test
    public void onDestroyReleasesStoredAds() throws Exception {
        Promotion.loadAd(host, list(true, entry("heavy", "com.example.heavy", 1)));
        waitForWorker();
        // The image Promotion downloaded sits in the cache file for its url.
        File downloaded = PromotionUtils.getCacheFile(host, server.url() + "heavy.png");
        assertTrue(downloaded.exists());
        // Deletes cached images and drops both the Promotion and the VideoPlayer instances.
        Promotion.onDestroy();
        assertFalse(downloaded.exists());
        assertFalse(Promotion.hasInstance());
        assertNull(VideoPlayer.getInstance());
    }
}
