package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK under the shrunk names ResultFragment calls: it
 * serves no ad and calls no listener. The ad listener: a() when an ad loads, a(int) when loading fails.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
