package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service (no registry serves it here). It never loads an ad:
 * the request is ignored, the listener is never called and isLoaded() stays false.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Loads an ad for the request; the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
