/*
 * Looks up a train's route. The train field suggests matches from the local stations database, and
 * the route button sends a request only while the field still holds a picked suggestion. The reply
 * arrives through Retrofit callbacks, which fill the route list with a RouteAdapter. A "204" reply
 * triggers one follow-up request before the result is shown. The database is opened in onCreate
 * and closed in onDestroy, and onCreate reloads the static apiKey from preferences each time the
 * screen is created.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.adapter.RouteAdapter;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouteInformationScreen extends BaseAdActivity {

    StationsDatabaseHelper dbHelper;
    SQLiteDatabase database;
    AutoCompleteTextView trainNumberInput;
    /**
     * Read from preferences in onCreate and sent with every route request.
     */
    public  static String apiKey;
    ArrayList<String> suggestions;
    Button routeButton;
    ListView routeList;
    String selectedTrain;
    /**
     * Set true on the first suggestion pick and never reset, so the route button also compares
     * selectedTrain with the current text.
     */
    boolean trainSelected;
    private InterstitialAd adView7 = null;
    
    /**
     * Starts the route request. Code "200" fills the list. Code "204" makes exactly one more
     * request through fetchRouteInformationFallback, and the progress stays visible meanwhile. Any
     * other code hides the progress and shows the fetch error.
     */
    private void fetchRouteInformation() {
        Log.e("RouteInformationScreen", "getRouteInformationResult: Hello");

        showFetchingProgress();
        // The train text is read when the request is built. fetchRouteInformationFallback reads it
        // again, so an edit made in between changes the second request.
        Call<ServerResponse> routeResponseCall = MyServerCallApi.getTrainRoute(trainNumberInput.getText().toString(), apiKey);
        routeResponseCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, final Response<ServerResponse> response) {

                Log.e("RouteInformationScreen", "Kiran Server Response " + response);
                Log.e("RouteInformationScreen", "onResponse: Call" + response.raw().message());
                // A failed HTTP status takes the same error path as an unknown code. Response
                // codes in the body are compared as strings.
                if (response != null && response.isSuccessful()) {
                    Log.e("RouteInformationScreen", "onResponse: resp code : " + response.body().getResponse_code());

                    if (response.body().getResponse_code().equals("200")) {
                        dismissProgress();

                        // The route entries from the body become the list's rows, each drawn with
                        // the live_status_item layout.
                        RouteAdapter routeAdapter = new RouteAdapter(RouteInformationScreen.this, R.layout.live_status_item, response.body().getRoute());
                        routeList.setAdapter(routeAdapter);
                    }else if (response.body().getResponse_code().equals("204")) {
                        // the server had no data yet: ask once more
                        fetchRouteInformationFallback();
                    } else {
                        dismissProgress();
                        showFetchError();
                    }
                } else {
                    dismissProgress();
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                Log.e("RouteInformationScreen", "onFailure: " + t);
                t.printStackTrace();

                dismissProgress();
                showFetchError();
            }
        });

    }

    /**
     * Second and last attempt. dismissProgress runs first because the progress from
     * fetchRouteInformation stayed up through the "204". Only "200" fills the list; any other
     * code, "204" included, shows the error, so each press makes at most two requests.
     */
    private void fetchRouteInformationFallback() {

        Call<ServerResponse> routeResponseCall = MyServerCallApi.getTrainRoute(trainNumberInput.getText().toString(), apiKey);
        routeResponseCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, final Response<ServerResponse> response) {

                dismissProgress();
                if (response != null) {
                    if (response.isSuccessful() && (response.body().getResponse_code().equals("200"))) {
                        RouteAdapter routeAdapter = new RouteAdapter(RouteInformationScreen.this, R.layout.live_status_item, response.body().getRoute());
                        routeList.setAdapter(routeAdapter);
                    } else
                        showFetchError();
                } else
                    showFetchError();
            }

            @Override

            public void onFailure(Call<ServerResponse> call, Throwable t) {
                dismissProgress();
                showFetchError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_query);
        
        getSupportActionBar().setTitle("Route Information");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(ChoiceLists.enabled)
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);

        // The key is read before any request can be sent, because the button listener is only set
        // further down.
        apiKey = PreferenceStore.getPreference(this, "zinnappstudio");

        dbHelper = new StationsDatabaseHelper(this);
        // Opened once here and shared by every suggestion query; onDestroy closes it.
        database = dbHelper.openStationsDatabase();

        suggestions = new ArrayList<String>();

        routeList = (ListView) findViewById(R.id.list_routes);
        routeButton = (Button) findViewById(R.id.btnRoute);
        trainNumberInput = (AutoCompleteTextView) findViewById(R.id.train_number);

        trainNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lookups start at three characters. Shorter text keeps the previous dropdown
                // adapter.
                if (s.length() > 2) {
                    // Each query fills a new list, so the dropdown holds only the current matches.
                    suggestions = new ArrayList<String>();
                    Cursor c = dbHelper.queryTrains(s + "", database);
                    while (c.moveToNext()) {
                        // Column 0 of the train cursor is the suggestion text.
                        suggestions.add(c.getString(0));
                    }
                    c.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RouteInformationScreen.this, android.R.layout.simple_dropdown_item_1line, suggestions);
                    trainNumberInput.setAdapter(adapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Picking a suggestion marks the input as chosen, and selectedTrain holds the picked text.
        trainNumberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Right after a pick, the field holds the chosen suggestion, so it is stored for
                // the route button's comparison.
                selectedTrain = trainNumberInput.getText().toString();

                Log.d(getClass().getName(), "from_station in onclick=======  " + selectedTrain);

                trainSelected = true;
            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (trainNumberInput.getText() != null) {
                    // trainSelected is checked first, so selectedTrain is never read while it is
                    // still null. Both sides are trimmed and compared ignoring case. For example,
                    // a pick of "12001 ABC" later edited to "12001 AB" fails the check and shows
                    // the toast.
                    if (trainSelected && (selectedTrain.trim().equalsIgnoreCase(trainNumberInput.getText().toString().trim()))) {
                        fetchRouteInformation();
                    } else {
                        Toast.makeText(RouteInformationScreen.this, "Select proper train number or name", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The base result is ignored. Home, the up arrow enabled in onCreate, closes the screen
        // and returns true; any other item returns false.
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

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate before the base teardown.
        database.close();
        super.onDestroy();
    }
}
