package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK under the shrunk names ResultFragment calls: it
 * serves no ad and calls no listener. The interstitial: unit id, request, listener and show all do nothing.
 */
public final class g {
    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    public void a() {
    }
}
