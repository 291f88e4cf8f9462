/*
 * Shows the fare result passed in the launching intent under "response": the train, quota, source
 * and destination names and the fare charge, each read from the ServerResponse. The banner is
 * added only when ChoiceLists.enabled is true, and the home item closes the screen.
 */
package com.briritec.railwayticketenquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;

public class FareResponseScreen extends BaseAdActivity
{

   TextView trainNameText;
   TextView fromText;
   TextView toText;
   TextView quotaText;
   TextView fareText;
   ListView seatList;
   Intent intent;
   ServerResponse response;
   TextView fareHeader;
   private InterstitialAd adView4 = null;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.fare_response);
      getSupportActionBar().setTitle("Available Seats");

      if (ChoiceLists.enabled) {
         setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
      }

      intent=getIntent();
      response=(ServerResponse)intent.getSerializableExtra("response");

      trainNameText=(TextView)findViewById(R.id.train_name);
      quotaText=(TextView)findViewById(R.id.train_qouta);
      fromText=(TextView)findViewById(R.id.train_src);
      toText=(TextView)findViewById(R.id.train_dest);
      fareText=(TextView)findViewById(R.id.fare_txt);
      fareHeader=new TextView(this);
      fareHeader.setText("Fare according to classes");
      fareHeader.setTextSize(16);
      seatList=(ListView)findViewById(R.id.list);

      // The train, quota, from and to_station objects are read without null checks, so the
      // response must carry all four.
      trainNameText.setText(response.getTrain().getName());
      quotaText.setText(response.getQuota().getName());
      fromText.setText(response.getFrom().getName());
      toText.setText(response.getTo_station().getName());
      // Prefixing "" turns the fare into a String, so setText receives text whatever type
      // getFareCharge returns.
      fareText.setText(""+response.getFareCharge());
   }

   /**
    * The home item finishes the activity; other items return false after the super call.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem)
   {
      super.onOptionsItemSelected(menuItem);
      switch (menuItem.getItemId())
      {
         case android.R.id.home:
            finish();
            return true;
      }

      return false;
   }
}
