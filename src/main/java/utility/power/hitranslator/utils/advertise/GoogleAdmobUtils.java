/*
 * Creates an AdView in code, adds it to the given layout, then asks it to load with a default ad
 * request.
 */
package utility.power.hitranslator.utils.advertise;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GoogleAdmobUtils {

    /**
     * Puts a banner into the given layout and asks it for an ad.
     */
    public static void initBanner(Activity activity, RelativeLayout adViewBanner) {
        AdView adView = new AdView(activity);
        adViewBanner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
