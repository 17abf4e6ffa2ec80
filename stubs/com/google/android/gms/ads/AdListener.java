// Stand-in for the Google Mobile Ads callbacks: the ad service can't be had here.
package com.google.android.gms.ads;

/**
 * Has only onAdClosed, while the SDK's also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
