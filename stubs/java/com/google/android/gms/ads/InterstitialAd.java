/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad; it is never loaded, so show is never reached. */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
