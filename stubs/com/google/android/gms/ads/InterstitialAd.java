// Stand-in for the Google Mobile Ads interstitial: the ad service can't be had here, so loadAd
// makes it loaded, and show() closes it at once and calls onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing and calls onAdClosed at once, while the SDK's waits for dismissal.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
