/*
 * Lets the user choose one station from an autocomplete list backed by the local stations database
 * and shows the trains at it, fetched from the server, in a list with a total count. Typing three
 * or more characters queries the database. Picking a suggestion records its exact text and sets
 * stationSelected, and submit runs searchTrains only if the field still matches that pick. A 204
 * body code from searchTrains triggers searchTrainsFallback once. On a 200 code, both methods fill
 * totalText and trainList using a TrainAtStationAdapter.
 */
package com.briritec.railwayticketenquiry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.adapter.TrainAtStationAdapter;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.TrainItemVO;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainsAtStationScreen extends BaseAdActivity {

    StationsDatabaseHelper dbHelper;
    AutoCompleteTextView stationInput;
    SQLiteDatabase database;
    /**
     * Set by a dropdown pick and never cleared, so the submit check also compares selectedStation
     * with the current text.
     */
    boolean stationSelected;

    ArrayList<String> suggestions;
    Button submitButton;
    /**
     * Null until a pick; the submit check reads it only after stationSelected is true.
     */
    String selectedStation;
    private InterstitialAd interstitialAd3 = null;

    /**
     * Sends the arrivals request. A 200 fills the list, a 204 retries once, and any other body
     * code dismisses progress and shows the fetch error.
     */
    private void searchTrains() {

        // On the 204 path this progress indicator stays up; searchTrainsFallback shows it again
        // and dismisses it on every outcome.
        showFetchingProgress();
        MyServerCallApi.getTrainArrivals(stationInput.getText().toString(), appKey).enqueue(new Callback<TrainItemVO>() {
            @Override
            public void onResponse(Call<TrainItemVO> call, Response<TrainItemVO> response) {
                if (response != null  && response.isSuccessful()) {
                    if (response.body().getResponse_code() == 200) {
                        // Binding errors here are caught and logged. The progress indicator is
                        // dismissed as the first step, so it is cleared even if binding fails.
                        try {
                            dismissProgress();
                            // For example, a total of 3 shows "3 Trains is/are available".
                            totalText.setText(response.body().getTotal() + " Trains is/are available");
                            TrainAtStationAdapter adapter = new TrainAtStationAdapter(TrainsAtStationScreen.this, R.layout.train_at_station_item, response.body().getTrain());
                            trainList.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse: Exception " + e);
                        }
                    } else {
                        // 204: try the request once more
                        if(response.body().getResponse_code()==204){
                            searchTrainsFallback();
                        }else{
                            dismissProgress();
                            showFetchError();
                        }
                        Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse:response.body() " + response.body().getResponse_code());
                    }
                } else {
                    dismissProgress();
                    Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse:unsuccessful " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<TrainItemVO> call, Throwable t) {
                Log.e(TrainsAtStationScreen.class.getSimpleName(), "onFailurel " + t.getMessage());
                dismissProgress();
                showFetchError();
            }
        });
    }

    /**
     * Final attempt: any result other than a 200 body code shows the fetch error, with no further
     * retry.
     */
    private void searchTrainsFallback() {
        showFetchingProgress();
        MyServerCallApi.getTrainArrivals(stationInput.getText().toString(), appKey).enqueue(new Callback<TrainItemVO>() {
            @Override
            public void onResponse(Call<TrainItemVO> call, Response<TrainItemVO> response) {
                // The progress indicator is dismissed before the body is checked, so every
                // response outcome clears it.
                dismissProgress();
                if (response != null && response.isSuccessful()) {
                    if (response.body().getResponse_code() == 200) {
                        try {
                            totalText.setText(response.body().getTotal() + " Trains is/are available");
                            TrainAtStationAdapter adapter = new TrainAtStationAdapter(TrainsAtStationScreen.this,R.layout.train_at_station_item, response.body().getTrain());
                            trainList.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse: Exception " + e);
                        }
                    } else {
                        Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse:response.body() " + response.body().getResponse_code());
                        showFetchError();
                    }
                } else {
                    Log.e(TrainsAtStationScreen.class.getSimpleName(), "onResponse:unsuccessful " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<TrainItemVO> call, Throwable t) {
                Log.e(TrainsAtStationScreen.class.getSimpleName(), "onFailurel " + t.getMessage());
                dismissProgress();
                showFetchError();
            }
        });
    }

    /**
     * Bound in onCreate; either search fills these two views when the body code is 200.
     */
    ListView trainList;
    TextView totalText;
    /**
     * Static key read from preferences in onCreate and sent with every arrivals request.
     */
    public static String appKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tains_at_station_ui);
        appKey = PreferenceStore.getPreference(this, "zinnappstudio");
        getSupportActionBar().setTitle("Trains on station");
        // Up navigation and the banner are both set only when ChoiceLists.enabled is set.
        if(ChoiceLists.enabled) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
        }
        dbHelper = new StationsDatabaseHelper(this);
        database = dbHelper.openStationsDatabase();
        suggestions = new ArrayList<>();

        totalText = findViewById(R.id.totalNumber);
        trainList = findViewById(R.id.train_list);
        stationInput = (AutoCompleteTextView) findViewById(R.id.from_station);
        submitButton = (Button) findViewById(R.id.submitBtn);

        stationInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Lookup starts at three characters. Each lookup fills a new suggestions list, so
                // only the current matches show.
                if (s.length() > 2) {

                    suggestions = new ArrayList<>();
                    Cursor cursor = dbHelper
                            .queryStations(s + "", database);
                    // Column 2 supplies the text shown in the dropdown, and the cursor is closed
                    // once all rows are read.
                    while (cursor.moveToNext()) {
                        suggestions.add(cursor.getString(2));
                    }
                    cursor.close();

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            TrainsAtStationScreen.this,
                            android.R.layout.simple_dropdown_item_1line,
                            suggestions);

                    stationInput.setAdapter(adapter);

                }

            }
        });

        stationInput
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Read after the pick, so it holds the chosen suggestion text.
                        String selectedItem = stationInput.getText().toString();

                        Log.d(getClass().getName(), "to_station in onclick=======  " + selectedItem);
                        selectedStation = selectedItem;
                        stationSelected = true;

                    }

                });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches only if a suggestion was picked and the field text still matches it,
                // ignoring case and surrounding spaces. Typing after a pick leads to the toast
                // instead.
                if (stationSelected && selectedStation.trim().equalsIgnoreCase(stationInput.getText().toString().trim())) {
                    searchTrains();
                } else {

                    Toast.makeText(TrainsAtStationScreen.this, "select proper source and destination", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen; other items return false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                this.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        // The database is closed before super.onDestroy, after which the text watcher can no
        // longer query it.
        database.close();
        super.onDestroy();
    }

}
