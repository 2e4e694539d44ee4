package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ad and calls
 * no listener. The SDK's start-up call.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing in this stub, unlike the SDK's start-up.
     */
    public static void initialize(Context context, String appId) {
    }
}
