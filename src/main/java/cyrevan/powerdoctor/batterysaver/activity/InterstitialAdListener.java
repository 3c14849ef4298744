/*
 * Handles the interstitial ad's load callback. onAdLoaded reaches the ad through the activity's
 * interstitialAd field and shows it only when isLoaded confirms, so a callback without a ready ad
 * does nothing.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.content.Context;

/**
 * Shows the clean screen's interstitial ad once one has loaded. The ad stand-in never loads one.
 * The caller passes the activity twice: as a context and as the screen holding the ad.
 */
class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
    final CleanJunkActivity activity;

    InterstitialAdListener(Context context, CleanJunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
