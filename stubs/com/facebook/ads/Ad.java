/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that isn't rebuilt here: an ad.
 */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
