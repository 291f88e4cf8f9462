/*
 * Base activity that screens extend to get a banner ad, an interstitial ad, progress and alert
 * dialogs, a share action in the options menu, and permission-result hooks. A subclass calls
 * setupBanner with a LinearLayout from its own layout, and loadBanner keeps that container hidden
 * until an ad arrives. loadInterstitialAd fetches a full-screen ad that is shown as soon as it
 * loads when keepInterstitial is false, or held and shown on back press when it is true. All show
 * methods share the single progressDialog field, which dismissProgress closes after a delay, when
 * an interstitial closes, and in onDestroy. The lifecycle overrides pause, resume and destroy the
 * banner and drop an interstitial that is not kept.
 */
package com.briritec.railwayticketenquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseAdActivity extends AppCompatActivity{
    /**
     * Container that hosts the banner; it is assigned only by setupBanner, so loadBanner must not
     * run before it.
     */
    private LinearLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * When false, a loaded interstitial shows at once and the reference is dropped on pause or
     * back; when true, the ad is kept for showInterstitial on back press.
     */
    private boolean keepInterstitial = false;
    private ShareActionProvider shareProvider;
    /**
     * Only the most recently shown dialog is held here; opening a second one before dismissing the
     * first replaces the reference, so dismissProgress closes only the latest.
     */
    private ProgressDialog progressDialog;
    private long delayMillis;
    private int permissionRequestCode;
    private String permissionQuery;

    /**
     * Builds a fresh AdView of the requested size on each call; the container is hidden first and
     * made visible only in onAdLoaded, so a failed load leaves no empty gap.
     */
    private void loadBanner(AdSize adSize) {
        adContainer.setVisibility(View.GONE);
        adView = new AdView(getActivity());
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // The listed device ids receive test ads instead of live ones; loadInterstitialAd repeats
        // the same list, so both lists must be changed together.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .addTestDevice("515E6FEC14E9C3431ACFEE0276A3FD1A")
                .addTestDevice("3CCC0F0152DDF75284915E5236A438CD")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .build();
        adView.loadAd(adRequest);
        // The view is attached right after loading starts, but the container stays GONE until the
        // listener fires.
        adContainer.addView(adView);
    }

    /**
     * Plain-text ACTION_SEND intent whose subject is the app name and whose body ends with a store
     * link built from the running package name, so the link follows whatever package the app is
     * built under.
     */
    private Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Check Pnr & Train Live Status and more instantly : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        return intent;
    }

    protected void dismissProgress() {
        // The null check covers calls made before any dialog was shown; any exception from dismiss
        // is ignored, so delayed callbacks and onDestroy can call this without checking the
        // activity state.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be called after setContentView so findViewById can find the container; the id must name
     * a LinearLayout or the cast throws.
     */
    public void setupBanner(int viewGroupId, AdSize adSize) {
        adContainer = (LinearLayout) findViewById(viewGroupId);
        loadBanner(adSize);
    }

    /**
     * Empty hook for subclasses, called from onRequestPermissionsResult for request code 100 when
     * the first result is granted.
     */
    public void onPermissionGranted(int requestCode, String query) {
    }

    /**
     * Shows progress bar for set milliseconds
     */
    public void showProgressFor(long delayMillis) {
        // Indeterminate and not cancelable, so the user cannot close it; only the delayed runnable
        // or another dismissProgress call removes it. For example, showProgressFor(3000) closes it
        // about three seconds later.
        progressDialog = ProgressDialog.show(this, "Please wait", "Loading ...", true, false);
        this.delayMillis = delayMillis;
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                },
                this.delayMillis);
    }

    /**
     * Shows progress bar with empty title and a message
     */
    protected void showProgress(String message) {
        // Does not close itself: the caller must call dismissProgress when the work ends.
        progressDialog = ProgressDialog.show(this, "", message, true, false);
    }

    /**
     * Shows a alert box with title & description with a set positive button title
     */
    protected void showAlert(String title, String description, String buttonTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Log.e("BaseActivity", "alex serverResponse.geterror()==null");
        builder.setTitle(title);
        // Not cancelable, so back or an outside tap does not close the alert; only the single
        // button does.
        builder.setMessage(description)
                .setCancelable(false)
                .setPositiveButton(buttonTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });

        builder.create().show();
    }

    /**
     * Loads a interstitial ad.
     */
    public void loadInterstitialAd(boolean keepInterstitial) {
        // Stored before the load starts, because the listener reads it later, when the ad arrives.
        this.keepInterstitial = keepInterstitial;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .addTestDevice("515E6FEC14E9C3431ACFEE0276A3FD1A")
                .addTestDevice("3CCC0F0152DDF75284915E5236A438CD")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("BaseActivity", "Alex onAdLoaded called");
                // With keepInterstitial false the ad shows as soon as it loads; otherwise it waits
                // until onBackPressed.
                if (!BaseAdActivity.this.keepInterstitial) {
                    showInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closes any progress dialog that was left open underneath the ad.
                dismissProgress();
            }
        });
    }

    protected void showFetchError() {
        Toast.makeText(this, "Something wrong/Unable to fetch results...try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hook, called for request code 100 when the results are empty or the first one is not
     * granted.
     */
    public void onPermissionDenied(int requestCode, String query) {
    }

    protected void showFetchingProgress() {
        // Non-cancelable dialog with no timer; the caller must call dismissProgress.
        progressDialog = ProgressDialog.show(this, "", "Fetching from Server.....", true, false);
    }

    public void showInterstitial() {
        try {
            // isLoaded prevents showing before loading completes, and the null check covers a
            // reference cleared by onPause or onBackPressed.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this activity, so code inside anonymous listeners can get the Activity without the
     * qualified this.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // super runs first; a kept interstitial is shown afterwards, while an unkept one is
        // dropped so that a load finishing later finds a null reference and is not shown.
        super.onBackPressed();

        if (!keepInterstitial) {
            interstitialAd = null;
        } else {
            showInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // An exception from inflating or from a missing share item is ignored, so the menu
            // still returns true; sharing works only when R.menu.my holds menu_share with a
            // ShareActionProvider.
            getMenuInflater().inflate(R.menu.my, menu);
            shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
            shareProvider.setShareIntent(createShareIntent());
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is destroyed before super.onDestroy so that its resources are released
            // while the activity still exists.
            adView.destroy();
        }
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The up/home button finishes the activity; every other item returns false so that
        // subclasses can handle it after calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // Clearing an unkept interstitial here means an ad that finishes loading while the
        // activity is in the background is not shown by onAdLoaded.
        if (!keepInterstitial) {
            interstitialAd = null;
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. An empty grantResults array, which the platform
        // delivers when the request is interrupted, is treated as denied.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We can now safely use the API we requested access to
                onPermissionGranted(requestCode, permissionQuery);
            } else {
                // Permission was denied or request was cancelled
                onPermissionDenied(requestCode, permissionQuery);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes the banner that was paused in onPause.
            adView.resume();
        }
    }
}
