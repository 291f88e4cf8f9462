/*
 * Looks up a PNR number entered by the user and fills a results layout with the train, class,
 * boarding date, first passenger's statuses, stations, route, passenger count and chart state. The
 * submit listener checks the input length and calls fetchPnrStatus. Its callback shows the results
 * on a 200 response code and, on 204, hands the same number to fetchPnrStatusFallback, which tries
 * once more and treats any non-200 code as an error. The progress shown before the first request
 * stays open across that hand-over and is closed by whichever callback ends the exchange. Both
 * fetch methods fill the views with identical code, so the two copies have to stay in step.
 */
package com.briritec.railwayticketenquiry;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.PnrModel;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PNRStatus extends BaseAdActivity {
    /**
     * Result views, each filled from one part of the PnrModel. They sit in resultLayout, which is
     * made visible on a 200 response.
     */
    TextView trainName, trainNumber,  boardingDate,
            bookingStatus,  currentStatus,  departureStation,  travelClass,  journeyRoute,
            arrivalStation,  passengerCount,  chartStatus;
    StringBuilder statusBuilder;
    Button submitButton;
    EditText pnrInput;
    LinearLayout resultLayout ;
    private InterstitialAd adView6 = null;
    /**
     * Loaded from preferences in onCreate and sent with every PNR request.
     */
    public static String apiKey;
/**
 * Here the response code is an int. Every failure path (HTTP error, null body, missing field or
 * network failure) dismisses the progress and shows the fetch error; only a 204 leaves the
 * progress up for the fallback.
 */
private void fetchPnrStatus(final String _pnrnum){
    showProgress("Fetching from Server.....");
    Call<PnrModel> myApi = MyServerCallApi.getPnrStatus(_pnrnum, apiKey);
    myApi.enqueue(new Callback<PnrModel>() {
        @Override
        public void onResponse(Call<PnrModel> call, Response<PnrModel> response) {

            if(response.isSuccessful()) {
                try {
                    // A null body or a non-200 code skips the display, and the check below decides
                    // what happens next.
                    if (response.body() != null && response.body().getResponse_code()==200){
                    dismissProgress();

                        resultLayout.setVisibility(View.VISIBLE);
                        PnrModel model = response.body();
                        // Any value other than N, including null, clears the chart text.
                        if("N".equalsIgnoreCase(model.getChart_prepared())){
                            chartStatus.setText("Chart not prepared");
                        }else{
                            chartStatus.setText("");
                        }
                        trainName.setText(model.getTrain().getName());
                        trainNumber.setText(model.getTrain().getNumber());
                        travelClass.setText(model.getClassX().getName());
                        boardingDate.setText(model.getDoj());
                        // Only the first passenger's statuses are shown; an empty passenger list
                        // throws and lands in the catch, which closes the progress and shows the
                        // fetch error.
                        currentStatus.setText(model.getPassengers().get(0).getCurrent_status());
                        bookingStatus.setText(model.getPassengers().get(0).getBooking_status());
                        // The journey departs from the from station and arrives at the
                        // reservation-up-to station.
                        departureStation.setText(model.getFrom_station().getName());
                        arrivalStation.setText(model.getReservation_upto().getName());
                        // From station A with code X and up-to station B with code Y give A ( X )
                        // - B ( Y ).
                        String route = model.getFrom_station().getName() + " ( "
                                + model.getFrom_station().getCode() + " ) - " +
                                model.getReservation_upto().getName() + " ( "
                                + model.getReservation_upto().getCode() + " ) ";

                        passengerCount.setText(model.getTotal_passengers() + "");
                        journeyRoute.setText(route);
                    }
                    // This also runs after a 200, where it takes the else branch; any other code
                    // but 204 shows the fetch error. A null body throws here into the catch.
                    if(response.body().getResponse_code() == 204){
                        fetchPnrStatusFallback(_pnrnum);
                    }else{
                        dismissProgress();
                        if(response.body().getResponse_code() != 200){
                            showFetchError();
                        }
                    }
                    // These logs run on every path that reaches them, including after a 200 and
                    // after a 204 hand-over.
                    Log.e("PNRStatus", "onResponse1: Requestbody null ");

                    Log.e("PNRStatus", "onResponse1: result null "+response.body().getResponse_code());
                }catch (Exception e){
                    dismissProgress();
                    Log.e("PNRStatus", "onResponse1: Exception"+e);
                    showFetchError();
                }
            }else {
                dismissProgress();
                // For a non-2xx HTTP status only the error body's object description is logged.
                Log.e("PNRStatus", "onResponse1: result null " + response.errorBody().toString());
                showFetchError();
            }
        }

        @Override
        public void onFailure(Call<PnrModel> call, Throwable t) {
            // The error is shown before the progress is dismissed, and no fallback is tried after
            // a network failure.
            showFetchError();
            Log.e("PNRStatus", "onFailure: result null ");
            dismissProgress();


        }
    });
}
/**
 * Dismisses the progress as soon as any response arrives and fills results the same way as
 * fetchPnrStatus. Any non-200 code, including another 204, ends with the fetch error, so one
 * submit sends at most two requests.
 */
private void fetchPnrStatusFallback(final String _pnrnum){

    Call<PnrModel> myApi = MyServerCallApi.getPnrStatus(_pnrnum, apiKey);
    myApi.enqueue(new Callback<PnrModel>() {
        @Override
        public void onResponse(Call<PnrModel> call, Response<PnrModel> response) {
            dismissProgress();
            if(response.isSuccessful()) {
                try {
                    if (response.body() != null && response.body().getResponse_code()==200){

                        resultLayout.setVisibility(View.VISIBLE);
                        PnrModel model = response.body();
                        if("N".equalsIgnoreCase(model.getChart_prepared())){
                            chartStatus.setText("Chart not prepared");
                        }else{
                            chartStatus.setText("");
                        }
                        trainName.setText(model.getTrain().getName());
                        trainNumber.setText(model.getTrain().getNumber());
                        travelClass.setText(model.getClassX().getName());
                        boardingDate.setText(model.getDoj());
                        currentStatus.setText(model.getPassengers().get(0).getCurrent_status());
                        bookingStatus.setText(model.getPassengers().get(0).getBooking_status());
                        departureStation.setText(model.getFrom_station().getName());
                        arrivalStation.setText(model.getReservation_upto().getName());
                        String route = model.getFrom_station().getName() + " ( "
                                + model.getFrom_station().getCode() + " ) - " +
                                model.getReservation_upto().getName() + " ( "
                                + model.getReservation_upto().getCode() + " ) ";

                        passengerCount.setText(model.getTotal_passengers() + "");
                        journeyRoute.setText(route);

                    }else{
                        Log.e("PNRStatus", "onResponse2: Requestbody null ");
                        showFetchError();
                        Log.e("PNRStatus", "onResponse2: result null "+response.body().getResponse_code());
                    }
                }catch (Exception e){
                    // As on the first attempt, an exception here shows the fetch error; the
                    // progress was already dismissed above.
                    Log.e("PNRStatus", "onResponse2: Exception"+e);
                    showFetchError();
                }
            }else {
                Log.e("PNRStatus", "onResponse2: result null " + response.errorBody().toString());
                showFetchError();
            }
        }

        @Override
        public void onFailure(Call<PnrModel> call, Throwable t) {
            Log.e("PNRStatus", "onFailure: result null ");
            showFetchError();
            dismissProgress();


        }
    });
}
@Override
public void onBackPressed(){
    super.onBackPressed();

    adView6 = null;
}
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr);
     getSupportActionBar().setTitle("Find PNR Status");
     // The banner, the interstitial and the timed progress appear only when the ChoiceLists flag
     // is on; the PNR lookup works without them.
     if(ChoiceLists.enabled){
         setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
         loadInterstitialAd(false);
         showProgressFor(5000L);
     }


     // The key must be set before submit can call fetchPnrStatus.
     apiKey = PreferenceStore.getPreference(this, "zinnappstudio");
     trainName = (TextView) findViewById(R.id.train_name_txt);
     trainNumber = (TextView) findViewById(R.id.train_number_txt);
     boardingDate = (TextView) findViewById(R.id.train_boarding_date_txt);
    bookingStatus = (TextView) findViewById(R.id.train_booking_status_txt);
 currentStatus = (TextView) findViewById(R.id.train_current_status_txt);
      departureStation = (TextView) findViewById(R.id.train_departure_at_txt);
    travelClass = (TextView) findViewById(R.id.train_class_txt);
     journeyRoute = (TextView) findViewById(R.id.train_journey_txt);
     arrivalStation = (TextView) findViewById(R.id.train_arrival_at_txt);
    passengerCount = (TextView) findViewById(R.id.train_passenger_txt);
    chartStatus = (TextView) findViewById(R.id.train_chart_txt);
     // This is the container that a 200 response makes visible.
     resultLayout = (LinearLayout) findViewById(R.id.main_layout);
     statusBuilder = new StringBuilder();

     pnrInput = (EditText) findViewById(R.id.editTxt);
     submitButton = (Button) findViewById(R.id.submitBtn);

     submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Accepts any input of ten or more characters. There is no upper limit or digit check,
            // so longer or non-numeric text is sent as typed.
            if(pnrInput.getText() != null && pnrInput.getText().toString().length()>= 10){
                fetchPnrStatus(pnrInput.getText().toString());
            }else{
                Toast.makeText(PNRStatus.this, "Enter proper pnr number", Toast.LENGTH_LONG).show();
            }
         }
     });

    }
    @Override
    public void onPause(){

        // Clears the interstitial reference each time the screen pauses, before the base class
        // handles the pause.
        adView6 = null;
        super.onPause();
    }

}
