package com.google.android.gms.ads;

/**
 * Stand-in for the ad request and its builder (no registry serves it here). The ad stand-in
 * ignores the request.
 */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
