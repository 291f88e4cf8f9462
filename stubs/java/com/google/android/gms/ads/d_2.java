/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

/** Holds the banner size, under the short names the screens import. */
public final class d_2 {

    public static final AdSize g = new AdSize();
}
