/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

/** Size of a banner. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
