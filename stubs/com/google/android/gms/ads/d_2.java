package com.google.android.gms.ads;

/**
 * Stand-in for the ad request builder (no registry serves it here). b(id) adds a test device and
 * a() builds the request, which is this object; the ad stand-in ignores it.
 */
public class d_2 {

    public d_2 b(String testDeviceId) {
        return this;
    }

    public d_2 a() {
        return this;
    }
}
