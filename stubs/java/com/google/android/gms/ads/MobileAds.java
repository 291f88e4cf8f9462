/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start-up. */
public final class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
