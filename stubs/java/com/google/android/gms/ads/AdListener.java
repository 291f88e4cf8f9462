/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

/** Callbacks of an ad's load; the stand-in never calls them. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
