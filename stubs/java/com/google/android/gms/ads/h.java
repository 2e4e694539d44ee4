package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK under the shrunk names ResultFragment calls: it
 * serves no ad and calls no listener. The SDK's start-up call.
 */
public final class h {
    private h() {
    }

    public static void a(Context context, String appId) {
    }
}
