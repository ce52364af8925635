/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that isn't rebuilt here: a banner view
 * that stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
