/*
 * Stores and reads string values in the private SharedPreferences file "app_preferences", which
 * both methods open by name on every call.
 */
package com.briritec.railwayticketenquiry.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static void setPreference(Context context,String key , String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getPreference sees the new value.
        editor.apply();
    }


    public static String getPreference(Context context, String key) {
        SharedPreferences prefs = context
                .getSharedPreferences("app_preferences",
                        Context.MODE_PRIVATE);
        // The contains check separates an absent key, which returns null, from a stored value, so
        // the "" default is never used.
        if (prefs.contains(key)) {
            return prefs.getString(key, "");

        } else {
            return null;
        }

    }
}
