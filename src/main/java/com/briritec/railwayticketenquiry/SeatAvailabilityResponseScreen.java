/*
 * Shows a seat availability result that arrives as a serialized ServerResponse under the
 * "response" extra. onCreate copies the train, class, quota and station names into text views. It
 * lists the per-date entries through an AvailAdapter under a header row built in code. The screen
 * sends no request of its own.
 */
package com.briritec.railwayticketenquiry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.adapter.AvailAdapter;
import com.briritec.railwayticketenquiry.model.Avail;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.util.List;

public class SeatAvailabilityResponseScreen extends BaseAdActivity {

    TextView trainNameView, quotaView, sourceView, destinationView, classView, headerView;
    ListView availList;
    AvailAdapter availAdapter;
    ServerResponse response;
    Intent intent;
    public static String apiKey;

    private InterstitialAd adView8 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_response);

        getSupportActionBar().setTitle("Available Seats");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(ChoiceLists.enabled)
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);

        apiKey = PreferenceStore.getPreference(this, "zinnappstudio");

        intent = getIntent();
        // The key must match the one the sender uses. Without the extra the result is null, and
        // the first access below throws into the catch.
        response = (ServerResponse) getIntent().getSerializableExtra("response");
        trainNameView = (TextView) findViewById(R.id.train_name);
        quotaView = (TextView) findViewById(R.id.train_qouta);
        sourceView = (TextView) findViewById(R.id.train_src);
        destinationView = (TextView) findViewById(R.id.train_dest);
        classView = (TextView) findViewById(R.id.train_class);
        // Built in code rather than looked up, and added as a list header so it scrolls with the
        // rows.
        headerView = new TextView(this);
        headerView.setText("Seat Availability according to dates");
        headerView.setTextSize(16.0f);
        availList = (ListView) findViewById(R.id.list);

        // Any exception while filling the screen, including a missing extra, is logged and shown
        // as the fetch error, leaving the views partly filled.
        try {
            List<Avail> avail = response.getAvail();
            Log.e("seatCheckResp", "onCreate: " + avail.size());
            // The loop only logs each entry's status; the rows come from the adapter below.
            for (int j = 0; j < avail.size(); j++) {

                Avail entry = avail.get(j);

                Log.d(getClass().getName(), "list fare========  " + entry.getStatus());
            }

            // Class shows as code then name, while quota below shows name then code.
            classView.setText(response.getClassX().getCode() + "," + response.getClassX().getName());
            trainNameView.setText(response.getTrain().getName());
            quotaView.setText(response.getQuota().getName() + "," + response.getQuota().getCode());
            sourceView.setText(response.getFrom().getName());
            destinationView.setText(response.getTo_station().getName());
            // The header is added before setAdapter, which older Android versions require for
            // header views.
            availList.addHeaderView(headerView);
            availAdapter = new AvailAdapter(this, R.layout.fare_item, avail);
            availList.setAdapter(availAdapter);
        }
        catch (Exception e){
            Log.e("Exception seat avail", ""+e);
            showFetchError();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and returns true; other items return false whatever the base
        // class returned.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return false;
    }
}
