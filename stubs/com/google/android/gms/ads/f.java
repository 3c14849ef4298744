package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service (no registry serves it here). It never loads an ad:
 * the request is ignored, the listener is never called and isLoaded() stays false.
 */
public class f {

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener told about ad events. */
    public void a(a listener) {
    }

    /** Loads an ad for the request; the stand-in loads nothing. */
    public void a(d_2 request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
