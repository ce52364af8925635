/*
 * Loads promotional ads from a URL, prepares each one's image and optional video, and shows one
 * chosen by weight in PromotionActivity. fetchAds passes the entries parsed by PromotionFetcher to
 * processAds, whose single worker thread walks them. It skips installed apps, downloads each image
 * with a new ImageDownloader, builds a VideoPlayer on the UI thread, and stores each ready ad in
 * adsByPackage by package name. The worker, the UI thread and the download threads share
 * pendingAd, videoPlayer, ready and adsByPackage; processAds and showAd synchronize on
 * adsByPackage. The static API keeps one instance and a loading flag so that requests don't
 * overlap.
 */
package com.zalteto.promotion;

import android.app.Activity;
import android.content.Intent;

import com.mmo4friend.sdk.R;
import com.zalteto.promotion.model.PromoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Promotion implements VideoPlayer.VideoListener {
	private static final String TAG = "Promotion";

	/**
	 * Set to 1 by onImageReady and to 2 by onVideoReady.
	 */
	private int adType;
	/**
	 * Written on the UI thread by VideoStarter and polled by the worker in processAds; volatile
	 * makes the new player visible to that loop.
	 */
	volatile VideoPlayer videoPlayer;
	PromotionFetcher fetcher;
	Activity activity;
	ImageDownloader imageDownloader;
	boolean ready;
	/**
	 * Ad the worker is preparing right now; VideoStarter also reads it on the UI thread, and
	 * hasSelectedAd tests it.
	 */
	PromoAd pendingAd;
	String localPath;
	private long timeout;
	/**
	 * Prepared ads keyed by package name, so each package keeps at most one ad; a repeated package
	 * is merged or replaced.
	 */
	private HashMap<String, PromoAd> adsByPackage = new HashMap<String, PromoAd>();
	/**
	 * A single thread, so entries are prepared one at a time in list order.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	PromoEntry currentEntry;

	public static interface AdCallback {
		public void onAdReady(Promotion p);

		public void onAdFailed(Promotion p, int errorcode);
	}

	AdCallback callback;
	ImageTaskListener imageListener;

	/**
	 * timeout is handed to every VideoPlayer as its preparation deadline in milliseconds.
	 */
	public Promotion(Activity activity, long timeout) {
		this.activity = activity;
		this.callback = null;
		this.ready = false;
		this.pendingAd = null;
		this.imageListener = null;
		this.imageDownloader = null;
		this.localPath = null;
		this.timeout = timeout;
	}

	public Promotion(Activity activity) {
		this(activity, 5000L);
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	/**
	 * The fetcher calls back on its own worker thread: a failure is forwarded to callback on the
	 * UI thread, a success goes on to processAds.
	 */
	public void fetchAds(String url) {
		fetcher = new PromotionFetcher(activity, url, new PromotionFetcher.FetchCallback() {

			@Override
			public void onFailed(final int errorcode) {
				if (callback != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onAdFailed(Promotion.this, errorcode);
						}
					});
				}
				fetcher = null;
			}

			@Override
			public void onLoaded(final PromoList entries) {
				processAds(entries);
				fetcher = null;
			}
		});
		fetcher.start();
	}

	private void processAds(final PromoList entries) {
		this.executor.submit(new Runnable() {
			@Override
			public void run() {
				// Prepare the image (and video, if any) of every entry whose app isn't installed yet.
				for (int i = 0; i < entries.getEntries().size(); i++) {
					PromoEntry entry = entries.getEntries().get(i);
					if (!PromotionUtils.isPackageInstalled(Promotion.this.activity, entry.getPackageName())) {
						Promotion.this.currentEntry = entry;
						Promotion.this.pendingAd = new PromoAd(entry.getName(), entry.getDescription(), entry.getPackageName(), entry.getImageUrl(), entry.getLinkIos(), "", entry.getLinkVideo(), entry.getImageInter(), 720, 1280);
						Promotion.this.pendingAd.setStoreLink(entry.getLinkAndroid());
						Promotion.this.pendingAd.setWeight(entry.getWeight());

						synchronized (Promotion.this.adsByPackage) {
							// If this package is already stored and mergeWith accepts the new ad,
							// nothing is downloaded; otherwise the entry is prepared and its put
							// below replaces the stored ad.
							if (Promotion.this.adsByPackage.containsKey(Promotion.this.pendingAd.getPackageName()) && Promotion.this.adsByPackage.get(Promotion.this.pendingAd.getPackageName()).mergeWith(Promotion.this.pendingAd)) {
								continue;
							}
						}
						if (Promotion.this.pendingAd.hasVideo()) {
							// Clearing the field first makes the wait below hold until this
							// entry's player exists, not a previous entry's.
							Promotion.this.videoPlayer = null;
							Promotion.this.startVideo();
						}
						Promotion.this.startImageDownload();
						// Blocks this worker until the image task ends and, for a video, until this
						// entry's player is built and leaves state 0 (prepared, error or timeout).
						while (!Promotion.this.imageDownloader.isDone() || (Promotion.this.pendingAd.hasVideo() && (Promotion.this.videoPlayer == null || !Promotion.this.videoPlayer.isPrepared()))) {
						}
						final boolean imageReady = Promotion.this.imageDownloader.isSuccessful();
						// isPlaying means the player reached state 1; an error (2) or timeout (3)
						// ends the wait but leaves the video unused.
						final boolean videoReady = Promotion.this.pendingAd.hasVideo() && Promotion.this.videoPlayer != null && Promotion.this.videoPlayer.isPlaying();
						if (imageReady || videoReady) {
							// Video/Image preparation is complete. Update the PromoAd instance
							// with the resources that are ready.
							if (imageReady) {
								Promotion.this.pendingAd.attachImage(Promotion.this.imageDownloader);
							}
							if (videoReady) {
								Promotion.this.pendingAd.attachVideo(Promotion.this.videoPlayer);
							}

							// Include the new Promo add in the list of ads that can be presented to the user.
							synchronized (Promotion.this.adsByPackage) {
								Promotion.this.adsByPackage.put(Promotion.this.pendingAd.getPackageName(), Promotion.this.pendingAd);
								// Call the callback if this is the first Ad we completely process 
								if (Promotion.this.adsByPackage.size() == 1 && Promotion.this.callback != null) {
									Promotion.this.activity.runOnUiThread(new AdReadyNotifier());
								}
							}
						} else {
							Promotion.this.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Neither the image nor the video could be prepared.
								}
							});
						}
					}
				}

				// No ad stored (no entries, or each one installed or failed): the request failed
				if (Promotion.this.adsByPackage.size() <= 0 && Promotion.this.callback != null) {
					Promotion.this.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onAdFailed(Promotion.this, 2);
						}
					});
				}
			}
		});

	}

	/**
	 * Builds the player on the UI thread, so its CountDownTimer and MediaPlayer callbacks run on
	 * that thread's looper; the worker thread has none.
	 */
	private void startVideo() {
		Promotion.this.activity.runOnUiThread(new VideoStarter());
	}

	private void startImageDownload() {
		// Each entry gets a new one-thread downloader, because an instance's pool is shut down
		// after its single download.
		this.imageDownloader = new ImageDownloader(activity, 1, new ImageCallback());
		this.imageDownloader.startDownload(this.pendingAd.getImagePath());
	}

	class AdReadyNotifier implements Runnable {
		@Override
		public void run() {
			callback.onAdReady(Promotion.this);
		}
	}

	class ImageCallback implements ImageDownloader.DownloadListener {
		@Override
		public void onDownloaded(String url, String localImagePath) {
			onImageReady(url, localImagePath);
		}

		@Override
		public void onError(String url, int errorcode) {
			// Only this entry failed: the worker goes on with the others and reports the request
			// failed (code 2) when none could be stored.
		}
	}

	/**
	 * Called on the UI thread through ImageCallback; one successful image is enough to mark the
	 * promotion ready.
	 */
	private void onImageReady(final String url, final String path) {
		// Prepared to display the Promo Ad.
		this.ready = true;
		this.localPath = path;
		this.adType = 1;
	}

	public boolean isAdReady() {
		return this.ready;
	}

	/**
	 * True once processAds has built any pendingAd, whether or not that ad was stored.
	 */
	public boolean hasSelectedAd() {
		return this.pendingAd != null;
	}

	/**
	 * Divides each weight by the sum, stores running totals, and returns the first ad whose total
	 * exceeds a uniform number in [0,1). Example: weights 1 and 3 give totals 0.25 and 1.0; a draw
	 * of 0.6 returns the second ad. An empty map returns null. The three loops walk keySet in the
	 * same order only while the map is not modified, which showAd ensures by holding its lock.
	 */
	public PromoAd pickWeightedAd() {
		List<PromoAd> ads = new ArrayList<PromoAd>();

		PromoAd prevAd = null;
		PromoAd pickedAd = null;
		float weightSum = 0.0f;
		for (String key : this.adsByPackage.keySet()) {
			PromoAd ad = this.adsByPackage.get(key);
			weightSum += ad.getWeight();
		}

		// Calculate cumulative weight
		for (String key : this.adsByPackage.keySet()) {
			pickedAd = this.adsByPackage.get(key);
			if (prevAd != null) {
				pickedAd.setCumulativeWeight(prevAd.getCumulativeWeight() + (pickedAd.getWeight() / weightSum));
			} else {
				pickedAd.setCumulativeWeight(pickedAd.getWeight() / weightSum);
			}
			prevAd = pickedAd;
		}

		// Select a random ad based on weights
		Random rng = new Random();
		float chosen = rng.nextFloat();
		for (String key : this.adsByPackage.keySet()) {
			PromoAd ad = this.adsByPackage.get(key);
			if (chosen < ad.getCumulativeWeight()) {
				return ad;
			}
		}

		// When floating point errrors occur, we might end up here
		if (pickedAd == null && this.adsByPackage.keySet().size() > 0) {
			return this.adsByPackage.get(this.adsByPackage.keySet().iterator());
		}

		return pickedAd;
	}

	/**
	 * Ad most recently chosen by showAd.
	 */
	PromoAd selectedAd;

	/**
	 * Does nothing until ready is set and an ad is stored. It builds the intent with image,
	 * package and, for a video, its size and extra images. A player in state 1 is placed in the
	 * static VideoPlayer slot for the promotion screen; otherwise it sends type 1 with the
	 * downloaded file path.
	 */
	public void showAd() {
		synchronized (this.adsByPackage) {
			if (ready && this.adsByPackage.size() > 0) {
				PromoAd pickedAd = pickWeightedAd();

				this.selectedAd = pickedAd;
				// Start promotion activity
				Intent promotionIntent = new Intent(activity.getApplicationContext(), PromotionActivity.class);
				promotionIntent.putExtra("com.toodoo.EXTRA_TMP_IMAGE_PATH", pickedAd.getImagePath());
				promotionIntent.putExtra("com.toodoo.EXTRA_IMAGE_URL", pickedAd.getImagePath());
				promotionIntent.putExtra("com.toodoo.EXTRA_PACKAGE_NAME", pickedAd.getPackageName());
				if (pickedAd.hasVideo()) {
					promotionIntent.putExtra("com.toodoo.EXTRA_VIDEO_URL", pickedAd.getVideoUrl());
					promotionIntent.putExtra("com.toodoo.EXTRA_VIDEO_WIDTH", pickedAd.getVideoWidth());
					promotionIntent.putExtra("com.toodoo.EXTRA_VIDEO_HEIGHT", pickedAd.getVideoHeight());
					promotionIntent.putExtra("com.toodoo.EXTRA_HEADER_IMAGE_PATH", pickedAd.getHeaderImagePath());
					promotionIntent.putExtra("com.toodoo.EXTRA_LOGO_IMAGE_PATH", pickedAd.getLogoImagePath());
					promotionIntent.putExtra("com.toodoo.EXTRA_PLAY_IMAGE_PATH", pickedAd.getPlayImagePath());
				}

				promotionIntent.putExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 2);
				// The type was set to 2 just above, so the first branch is the one that runs.
				if (promotionIntent.getIntExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 1) == 2) {
					if (pickedAd.getVideoPlayer() != null && pickedAd.getVideoPlayer().isPlaying()) {
						// Load video
						VideoPlayer.setInstance(pickedAd.getVideoPlayer());
					} else {
						promotionIntent.putExtra("com.toodoo.EXTRA_TMP_IMAGE_PATH", pickedAd.getImageDownloader().getLocalPath());
						promotionIntent.putExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 1);
					}
				} else {
					if (pickedAd.getImageDownloader() != null && pickedAd.getImageDownloader().isSuccessful()) {
						promotionIntent.putExtra("com.toodoo.EXTRA_TMP_IMAGE_PATH", pickedAd.getImageDownloader().getLocalPath());
					} else {
						// Load video						
						promotionIntent.putExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 2);
						VideoPlayer.setInstance(pickedAd.getVideoPlayer());
					}
				}
				activity.startActivity(promotionIntent);
				// Fades the promotion screen in and gives the current activity no exit animation.
				activity.overridePendingTransition(R.anim.fade_in, 0);
			}
		}
	}

	/**
	 * Reads pendingAd when it runs, which is the entry the worker is blocked on, since the worker
	 * waits until this player is built.
	 */
	class VideoStarter implements Runnable {
		public void run() {
			videoPlayer = new VideoPlayer(timeout, pendingAd.getVideoUrl());
			videoPlayer.setListener(Promotion.this);
			videoPlayer.start();
		}
	}

	// VideoListener implementation

	@Override
	public void onVideoReady(VideoPlayer player) {
		// Called from VideoPlayer.onPrepared on the UI thread; a prepared video also makes the
		// promotion ready.
		this.ready = true;
		this.adType = 2;
	}

	/**
	 * No action is needed: the player's state becomes 2, which ends the worker's wait and leaves
	 * videoReady false.
	 */
	@Override
	public void onVideoError(VideoPlayer player, int errorcode) {
	}

	/**
	 * Called when preparation times out (state 3), which also ends the worker's wait with
	 * videoReady false.
	 */
	@Override
	public void onVideoFinished(VideoPlayer player) {
	}

	///////////////////////////////////////////////////
	// STATIC API                                    //
	///////////////////////////////////////////////////

	static Promotion instance;

	public static boolean hasInstance() {
		return Promotion.instance != null;
	}

	/**
	 * Set only by a request meant to show its ad or by display; while set, requestAd ignores new
	 * requests until clearLoading runs.
	 */
	private static boolean loading = false;

	/**
	 * Starts a request only if no showing request is loading and no instance exists; an existing
	 * instance gets a toast. On success it shows the ad, or for a load-only request it clears
	 * loading and keeps the instance for display. On failure it shuts the worker down and drops
	 * the instance so a new request can start.
	 */
	private static void requestAd(final Activity activity, long timeout, String url, final boolean show) {
		if (!Promotion.loading) {
			if (Promotion.instance != null) {
				PromotionUtils.showToast(activity, "Another promo is on progress. Please wait...");
			} else {
				if (show) {
					Promotion.loading = true;
				}
				Promotion.instance = new Promotion(activity, timeout);
				Promotion.instance.setCallback(new AdCallback() {

					@Override
					public void onAdReady(final Promotion p) {
						if (p.hasSelectedAd()) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (show) {
										p.showAd();
									} else {
										Promotion.clearLoading();
									}
								}
							});
						} else {
							Promotion.instance = null;
							Promotion.clearLoading();
						}

					}

					@Override
					public void onAdFailed(Promotion p, int returnCode) {
						p.executor.shutdown();
						Promotion.instance = null;
						Promotion.clearLoading();
					}
				});
				Promotion.instance.fetchAds(url);
			}
		}
	}

	public static void loadAndShowAd(Activity activity, String url) {
		requestAd(activity, 5000, url, true);
	}

	public static void loadAd(Activity activity, String url) {
		requestAd(activity, 5000, url, false);
	}

	/**
	 * Requires a finished request whose instance is ready and has stored at least one ad.
	 */
	public static boolean isReady() {
		return !Promotion.loading && Promotion.instance != null && Promotion.instance.isAdReady() && Promotion.instance.hasSelectedAd() && Promotion.instance.adsByPackage.size() > 0;
	}

	/**
	 * Shows the prepared ad when one is ready. With no instance it starts a load-only request for
	 * a later call; while one is still loading it shows a toast.
	 */
	public static void display(Activity activity, String url) {
		if (!Promotion.loading && Promotion.instance != null && Promotion.instance.isAdReady() && Promotion.instance.hasSelectedAd()) {
			Promotion.loading = true;
			Promotion.instance.showAd();
		} else {
			if (!hasInstance()) {
				// Clearing first is required, since requestAd does nothing while loading is set.
				clearLoading();
				loadAd(activity, url);
			} else {
				PromotionUtils.showToast(activity, "Another promo is on progress. Please wait...");
			}
		}
	}

	public static void clearLoading() {
		Promotion.loading = false;
	}

	/**
	 * Interrupts the worker, releases every stored ad, and empties the shared player slot and the
	 * instance so the next request starts fresh.
	 */
	public static void onDestroy() {
		if (instance != null) {
			if (instance.executor != null) {
				instance.executor.shutdownNow();
			}
			for (String key : instance.adsByPackage.keySet()) {
				instance.adsByPackage.get(key).release();
			}
			VideoPlayer.setInstance(null);
			instance = null;
		}
	}

}
