/*
 * Shows a fixed privacy-policy page, built as an HTML string, in a WebView, with an Up button that
 * closes the screen.
 */
package com.briritec.railwayticketenquiry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.briritec.railwayticketenquiry.util.PreferenceStore;

public class WebviewData extends AppCompatActivity {

    WebView webView;
    public static String appKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_data);
        // Reads the stored key into the static appKey; nothing else on this screen uses it.
        appKey = PreferenceStore.getPreference(this, "zinnappstudio");
        getSupportActionBar().setTitle("Privacy Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webView1);
        // The heading takes the app name from resources, so it follows the app_name string.
        String text = "<b><h2>Welcome to " + getResources().getString(R.string.app_name) + "!</h2></b>"
                + "We do not store any user information other than the request URL logs which are deleted after 24 hours. We Store URL logs just to analyse traffic to provide better user experience. ";

        // The page is rendered straight from the string, so no network request is made for it.
        webView.loadData(text, "text/html", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Up closes the screen; other items return false.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                this.finish();
                return true;
            default:
                return false;
        }
    }
}
