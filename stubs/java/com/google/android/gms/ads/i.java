/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members the app calls.
 * It makes no network call and serves no ad, so nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start-up, under the short name MainActivity imports. */
public final class i {

    public static void a(Context context, String appId) {
    }
}
