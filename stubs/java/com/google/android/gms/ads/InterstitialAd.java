package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ad and calls
 * no listener. The interstitial: unit id, request, listener and show all do nothing.
 */
public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Shows nothing in this stub, unlike the SDK, which shows a loaded ad.
     */
    public void show() {
    }
}
