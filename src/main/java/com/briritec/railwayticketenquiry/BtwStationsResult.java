/*
 * Shows the trains between two stations, read from a MyTrainsModel passed in the launching intent
 * under "response". onCreate shows a count line and binds the list to a TrainAdapter, or shows
 * only a "No trains" message when there is no train to list.
 */
package com.briritec.railwayticketenquiry;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.adapter.TrainAdapter;
import com.briritec.railwayticketenquiry.model.MyTrainsModel;

public class BtwStationsResult extends BaseAdActivity
{
   TextView numberText;
   TextView titleText;
   ListView trainList;
   MyTrainsModel trainsModel;
   private InterstitialAd adView = null;


   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.btw_stations_result);
      getSupportActionBar().setTitle("Train Between Stations");
      trainsModel=(MyTrainsModel)getIntent().getSerializableExtra("response");
      numberText=(TextView)findViewById(R.id.numberTxt);
      titleText=(TextView)findViewById(R.id.titleTxt);
      trainList=(ListView)findViewById(R.id.list);

      // A null list and an empty list both take the else branch; three trains give "3 Train are
      // available".
      if (trainsModel.getTrain() != null && trainsModel.getTrain().size() > 0)
      {  numberText.setText(trainsModel.getTrain().size() + " Train are available");
         TrainAdapter trainAdapter = new TrainAdapter(this, R.layout.train_item, trainsModel.getTrain());
         trainList.setAdapter(trainAdapter);

      }
      else{
         numberText.setText("No trains are available");
      }

   }

}
