package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener type the ad service takes (no registry serves it here). The ad
 * stand-in never loads an ad, so onAdLoaded() is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
