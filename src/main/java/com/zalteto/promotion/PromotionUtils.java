/*
 * Static helpers for the promotion classes: copying streams, naming cache files, decoding bitmaps,
 * checking installed packages, opening a Play Store listing and showing toasts from any thread.
 */
package com.zalteto.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class PromotionUtils {

	/**
	 * Copies in 1 KB chunks until read returns -1. An exception ends the copy silently, so a
	 * caller gets a short file instead of an error. Neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The same string always yields the same name, which lets ImageDownloader find the file it
	 * wrote. Two paths with equal hashCode share a file, and a negative hash gives a name starting
	 * with "-". The cache directory is created if it is missing.
	 */
	public static File getCacheFile(Context context, String imagePath) {
		// Files are identified by the hash code of their path.
		File f = context.getCacheDir();
		if (!f.exists())
			f.mkdirs();
		File tmpFile = new File(f, String.valueOf(imagePath.hashCode()));
		return tmpFile;
	}

	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// decodeFile returns null when the file is missing or can't be decoded.
		Bitmap bm = BitmapFactory.decodeFile(path, opt);
		return bm;
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Opens Play Store to view a promoted app listed by the package name 
	 */
	public static void openStore(Activity activity, String packageName) {
		try {
		    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			// With no app handling market: URIs, the web listing is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	
	public static void showToast(final Activity activity, final String message) {
		// Posts to the UI thread, so worker threads can call this directly.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();					
			}
		});
	}
}
