/*
 * Downloads the promotion JSON from a URL on a one-shot background thread and reports the result
 * through FetchCallback. start submits a single FetchTask and then shuts the pool down, so each
 * fetcher runs once. The callback runs on that worker thread. It gets onFailed(1) when the body
 * could not be read, onFailed(2) when parsing produced no entries, and otherwise onLoaded with a
 * PromoList.
 */
package com.zalteto.promotion;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PromotionFetcher {
	ExecutorService executor = Executors.newFixedThreadPool(1);
	WeakReference<Activity> activityRef;
	String url;
	FetchCallback callback;

	public PromotionFetcher(Activity activity, String url, FetchCallback callback) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.url = url;
		this.callback = callback;
	}

	public void start() {
		this.executor.submit(new FetchTask());
		this.executor.shutdown();
	}

	public interface FetchCallback {
		public void onFailed(int errorcode);

		public void onLoaded(PromoList entries);
	}

	class FetchTask implements Runnable {

		@Override
		public void run() {
			String body = fetchBody(url);

			if (body == null) {
				callback.onFailed(1);				
			} else {
				// Parse
				ArrayList<PromoEntry> entries = new PromoParser(body).parse();

				if (entries == null || entries.size() <= 0) {
					callback.onFailed(2);
				} else {
					callback.onLoaded(new PromoList(entries));
				}
			}

		}
	}

	/**
	 * Reads the whole response body as UTF-8 line by line, appending "\n" after each line, and
	 * returns null on any exception. The HTTP status is not checked, so an error page's body goes
	 * to the parser, which yields no entries.
	 */
	private String fetchBody(String url) {
		try {
			DefaultHttpClient hc = new DefaultHttpClient();
			HttpGet p = new HttpGet(url);
			HttpResponse response = hc.execute(p);
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} finally {
				// Closing in finally releases the stream even when a read fails part way.
				in.close();
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
