/*
 * Downloads one image URL on a background pool into the activity's cache directory and reports the
 * outcome to a listener on the UI thread. startDownload submits the one task and then shuts the
 * pool down, so each instance carries out a single download. Callers then poll isDone and
 * isSuccessful. getLocalPath holds the cached file path only after a successful download. The
 * worker thread writes downloaded and localPath, and other threads read them.
 */
package com.zalteto.promotion;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageDownloader {
	static final String TAG = "ImageDownloader";
	private WeakReference<Activity> activityRef;
	private DownloadListener listener;
	/**
	 * Future of the submitted download; it stays null until startDownload runs, and isDone treats
	 * that as finished.
	 */
	private Future<?> task;
	ExecutorService executor;
	private boolean downloaded = false;
	private String localPath = "";

	public static interface DownloadListener {
		public void onDownloaded(String url, String localImagePath);

		public void onError(String url, int errorcode);
	}

	/**
	 * poolSize is the size of the download thread pool.
	 */
	public ImageDownloader(Activity activity, int poolSize, DownloadListener listener) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.listener = listener;
		this.executor = Executors.newFixedThreadPool(poolSize);
	}

	/**
	 * Returns the future's done flag right after submission, not the download result; callers
	 * learn the outcome through isDone, isSuccessful or the listener.
	 */
	boolean startDownload(final String url) {
		this.task = this.executor.submit(new Runnable() {
			@Override
			public void run() {
				if (download(url)) {
					// Recomputes the path with the same URL key that download used, so it names
					// the file just written.
					final File file = PromotionUtils.getCacheFile(activityRef.get(), url);
					localPath = file.getAbsolutePath();
					activityRef.get().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onDownloaded(url, file.getAbsolutePath());
						}
					});
					ImageDownloader.this.downloaded = true;
				} else {
					ImageDownloader.this.downloaded = false;
					activityRef.get().runOnUiThread(new FailureNotifier());
				}
			}

			class FailureNotifier implements Runnable {
				@Override
				public void run() {
					listener.onError(url, 1);
				}
			}
		});
		// shutdown lets the submitted task finish but rejects any later submission, so a second
		// startDownload on the same instance throws instead of downloading.
		this.executor.shutdown();
		return task.isDone();
	}

	public String getLocalPath() {
		return localPath;
	}

	public void deleteLocalFile() {
		if (localPath != "")
			new File(localPath).delete();
	}

	public boolean isDone() {
		// No task yet counts as done, so a poll before startDownload does not wait.
		return this.task == null ? true : this.task.isDone();
	}

	public boolean isSuccessful() {
		return isDone() && this.downloaded;
	}

	/**
	 * Streams the response body into the cache file keyed by the URL; any exception (bad URL,
	 * timeout, failed connection) is logged and turned into false.
	 */
	private boolean download(String imagePath) {
		try {
			File tmpFile = PromotionUtils.getCacheFile(this.activityRef.get(), imagePath);
			HttpURLConnection conn = (HttpURLConnection) new URL(imagePath).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();

			OutputStream os = new FileOutputStream(tmpFile);
			PromotionUtils.copyStream(is, os);
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Failed to download " + imagePath);
			e.printStackTrace();
			return false;
		}
	}

}
