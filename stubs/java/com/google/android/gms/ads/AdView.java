package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ad and calls
 * no listener. The banner view: loading a request shows nothing.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads and shows nothing in this stub, unlike the SDK's banner.
     */
    public void loadAd(AdRequest request) {
    }
}
