package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ad and calls
 * no listener. The ad listener: onAdLoaded when an ad loads, onAdFailedToLoad when loading fails.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
