package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ad and calls
 * no listener. An ad request, made by its Builder.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
