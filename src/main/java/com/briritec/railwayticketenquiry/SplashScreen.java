/*
 * Shows the splash layout, stores a key value in preferences when none is there yet, then waits
 * two seconds off the main thread before opening either the main screen or the privacy screen.
 * onCreate fetches the key from the native library only when the preference is missing, so later
 * launches reuse the stored value. SplashTask sleeps in the background, and its onPostExecute runs
 * on the UI thread: it reads the saved "privacycheck" flag, picks the next activity from it,
 * starts that activity and finishes the splash.
 */
package com.briritec.railwayticketenquiry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.briritec.railwayticketenquiry.util.PreferenceStore;

public class SplashScreen extends AppCompatActivity {

    private static final String logTag = SplashScreen.class.getName();
    SharedPreferences preferences;

    static {
        // The static initializer runs when the class loads, which is before onCreate, so the
        // library is loaded before getAdminFile is ever called.
        System.loadLibrary("nativedata-lib");
    }


    /**
     * Implemented in the native library; onCreate calls it once, when the key preference is
     * absent, and stores its result.
     */
    public native String getAdminFile();


    class SplashTask extends AsyncTask<Void, Void, String> {

        /**
         * This is only a delay. It always returns null, and onPostExecute does not use the value.
         */
        protected String doInBackground(Void... unused) {

            try {
                Thread.sleep(2000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            return (null);
        }

        protected void onPostExecute(String page) {
            super.onPostExecute(page);
            // A missing "privacycheck" entry reads as false, so a first launch goes to
            // PrivacyActivity.
            preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            boolean privacyAccepted = preferences.getBoolean("privacycheck", false);
            Log.e(getClass().getCanonicalName(), "boolean  " + privacyAccepted);
            Intent i = null;
            if (privacyAccepted) {
                Log.e(this.getClass().getCanonicalName(), "MyActivityTop");
                i = new Intent(SplashScreen.this, MainActivity.class);
            } else {
                Log.e(this.getClass().getCanonicalName(), "PrivacyActivity");
                i = new Intent(SplashScreen.this, PrivacyActivity.class);
            }
            startActivity(i);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The write only happens when the value is absent, so the native call runs on a first
        // launch or after preferences are cleared.
        if (PreferenceStore.getPreference(this, "zinnappstudio") == null) {
            Log.e(logTag, "onCreate: Preferences not there going to create");
            PreferenceStore.setPreference(this, "zinnappstudio", getAdminFile());
        } else {
            Log.e(logTag, "onCreate: Preferences are there");
        }
        SplashTask task = new SplashTask();
        // From HONEYCOMB on, executeOnExecutor runs the task on the thread pool instead of the
        // default serial executor; older releases only have execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
