/*
 * Stand-in for the Google Mobile Ads SDK: a banner request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The SDK's Builder also has setters such as addKeyword.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
