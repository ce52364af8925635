/*
 * Stand-in for the Facebook Audience Network ad SDK: an interstitial that never has an ad. Like
 * the SDK, it answers later on the main thread, so a listener set after loadAd still hears it; the
 * answer is always an error.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    /**
     * Shows nothing, where the SDK's show displays a loaded ad.
     */
    public void show() {
    }
}
