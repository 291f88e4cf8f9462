/*
 * Lets the user pick a train from database suggestions, a source station and a journey date, then
 * asks the server for that train's live position and shows it in an alert. onCreate opens the
 * stations database that both text watchers query, and onDestroy closes it. The item-click
 * listener, the date picker and the submit listener share selectedTrain, suggestionSelected and
 * the static journeyDate, which submit checks before it calls fetchLiveStatus. A 204 response code
 * from the first request makes fetchLiveStatus hand over to fetchLiveStatusFallback, which sends
 * the same request once more and is the only path that shows the server's own error text.
 */
package com.briritec.railwayticketenquiry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStatusScreen extends BaseAdActivity {
    AutoCompleteTextView trainTxt;
    AutoCompleteTextView sourceStationTxt;
    Button submitButton;
    Button dateButton;
    StationsDatabaseHelper dbHelper;
    SQLiteDatabase database;
    ListView statusList;
    /**
     * Holds the picked date as the button shows it, with an unpadded day and a two-digit month;
     * submit refuses to run while it is null.
     */
    public static String journeyDate;
    /**
     * Shared by both text watchers: each query replaces it with a new list, so the field typed in
     * last decides its contents.
     */
    ArrayList<String> suggestions;
    /**
     * Set only when a train suggestion is tapped, together with suggestionSelected, which nothing
     * resets; submit therefore also compares this text with the field's current text to catch
     * later edits.
     */
    String selectedTrain;
    boolean suggestionSelected;
    private Calendar calendar;
    /**
     * Today's date from onCreate, used only as the picker's starting date; picking a date does not
     * change these fields.
     */
    private int year;
    private int month;
    private int day;

    private ImageView calendarIcon;
    private InterstitialAd adView5 = null;
    /**
     * Read from preferences in onCreate and sent with every live-status request from both fetch
     * methods.
     */
    public static String apiKey;

    //the calendar which opens up when clicked
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // DatePicker reports months from 0 to 11, so one is added here before updateDate pads the
        // month to two digits.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Show selected date
            updateDate(selectedYear, selectedMonth + 1,
                    selectedDay);

        }
    };

    /**
     * Parses the pieces with yyyyMdd only to log the result; the button text is built straight
     * from the numbers. If parsing throws, the exception is printed, and both the button text and
     * journeyDate keep their old values because the parse comes first.
     */
    private void updateDate(int selectedYear, int selectedMonth,
                            int selectedDay) {
        try {
            // Joined with no separators, so a month below 10 adds one digit and the day adds one
            // or two.
            String date = selectedYear + "" + selectedMonth + selectedDay;
            SimpleDateFormat inStringFormat = new SimpleDateFormat(
                    "yyyyMdd", Locale.ENGLISH);
            Date myDate = inStringFormat.parse(date);
            Log.e("sample dateformat", myDate.toString());
            SimpleDateFormat outStringFormat = new SimpleDateFormat(
                    "dd-MM-yyyy", Locale.ENGLISH);
            // The day is written as given and the month is zero-padded, so day 7 and month 3 give
            // 7-03- followed by the year.
            dateButton.setText(new StringBuilder().append(selectedDay)
                    .append("-").append(String.format("%02d",selectedMonth)).append("-").append(selectedYear));
            // journeyDate is static; onCreate clears it, so only a date picked on this visit
            // passes the submit check.
            journeyDate = dateButton.getText().toString();


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the progress, then enqueues the request; the callback decides when to close it. A 200
     * body code shows the position, a 204 leaves the progress up and passes the same arguments to
     * fetchLiveStatusFallback, and any other outcome, network failure included, dismisses the
     * progress and shows the fetch error.
     */
    private void fetchLiveStatus(final String _trainnum, String _date, String _station){
        showFetchingProgress();
        Call<ServerResponse> myApi = MyServerCallApi.getLiveStatus(_trainnum, _date, _station, apiKey);
        myApi.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                Log.e("LiveStatusScreen", "onResponse: "+response.body() );
                // An HTTP success without a body is handled as an unsuccessful response.
                if(response!= null && response.isSuccessful() && response.body() != null){
                    // The body's response code is a string, compared without regard to case.
                    if(response.body().getResponse_code().equalsIgnoreCase("200")){
                        dismissProgress();
                        showAlert("Train Live Status!", response.body().getposition(), "Okay");
                    }else{
                        Log.e("LiveStatusScreen", "onResponse1:response.body() " + response.body().getResponse_code());
                        if(response.body() != null){
                            if(response.body().getResponse_code().equalsIgnoreCase("204")){
                                // Returning here skips dismissProgress, so the progress stays up
                                // until the fallback's callback closes it.
                                fetchLiveStatusFallback(_trainnum, _date, _station);
                                return;
                            }
                        }else{
                            Log.e("LiveStatusScreen", "onResponse: "+response.raw().message() );
                        }
                        // Any other body code closes the progress and shows the fetch error.
                        dismissProgress();
                        showFetchError();
                    }
                }else{
                    Log.e("LiveStatusScreen", "onResponse1:unsuccessful " + response.raw().message());
                    dismissProgress();
                    showFetchError();
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Network or conversion failures end here, and no fallback request is tried.
                Log.e("LiveStatusScreen", "onFailure: "+t );
                t.printStackTrace();
                dismissProgress();
                showFetchError();

            }
        });


    }

    /**
     * Sends the same request with the same arguments. Its callbacks never call either fetch method
     * again, so one submit sends at most two requests.
     */
    private void fetchLiveStatusFallback(String _trainnum, String _date, String _station) {
        final Call<ServerResponse> myApi = MyServerCallApi.getLiveStatus(_trainnum, _date, _station, apiKey);
        myApi.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The progress is dismissed before any branch, so every outcome of the second
                // request closes it.
                dismissProgress();
                Log.e("LiveStatusScreen", "onResponse: "+response.raw().message() );
                if(response!= null && response.isSuccessful() && response.body() != null){
                    if(response.body().getResponse_code().equalsIgnoreCase("200")){
                        showAlert("Train Live Status!", response.body().getposition(), "Okay");
                    }else{
                        if(response.body()!=null){
                            // For a non-200 body this shows the server's error text, or a fixed
                            // message when that text is empty, with a Try Again button label.
                            showAlert("Train Live Status!", response.body().geterror().equals("") ? "Unable to fetch details" : response.body().geterror(), "Try Again");
                        }
                        Log.e("LiveStatusScreen", "onResponse1:response.body() " + response.body().getResponse_code());
                    }
                }else{
                    // An HTTP failure or an empty body gets the generic fetch error.
                    showFetchError();
                    Log.e("LiveStatusScreen", "onResponse1:unsuccessful " + response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.e("LiveStatusScreen", "onFailure: "+t );
                t.printStackTrace();
                dismissProgress();
                showFetchError();

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_status);
        
        // The key must be loaded before any request, and a submit can only happen after onCreate
        // has run.
        apiKey = PreferenceStore.getPreference(this, "zinnappstudio");
        journeyDate = null;
        getSupportActionBar().setTitle("Live Status of trains");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The banner, the interstitial and the timed progress appear only when the ChoiceLists
        // flag is on; the rest of the screen works either way.
        if(ChoiceLists.enabled){
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
            loadInterstitialAd(true);
            showProgressFor(5000L);
        }

        dbHelper = new StationsDatabaseHelper(this);
        // Opened here and closed in onDestroy; both text watchers run their queries on this
        // handle.
        database = dbHelper.openStationsDatabase();
        suggestions = new ArrayList<String>();
        submitButton = (Button) findViewById(R.id.submitBtn);
        trainTxt = (AutoCompleteTextView) findViewById(R.id.stationTxt);
        sourceStationTxt = (AutoCompleteTextView) findViewById(R.id.src_station);


        //gets the current date into calendar and calendar variables
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, which is what DatePickerDialog expects, so no
        // adjustment is made here.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //buttons related to date and calendar
        dateButton = (Button) findViewById(R.id.datebtn);
        calendarIcon = (ImageView) findViewById(R.id.cal_icon);
        // The icon and the date button both pass the same dialog id, which onCreateDialog maps to
        // the date picker.
        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });


        statusList = (ListView) findViewById(R.id.list_status);

        //adding a textchange listener to text view to get auto suggestions
        trainTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Queries start only at the third character; shorter text keeps whatever adapter
                // was set last.
                if (s.length() > 2) {
                    // Each query fills a new list, so the dropdown holds only the current
                    // matches, and none from the station field.
                    suggestions = new ArrayList<String>();
                    // The train query's column 0 supplies the suggestion text.
                    Cursor cursor = dbHelper.queryTrains(s + "", database);
                    while (cursor.moveToNext()) {
                        suggestions.add(cursor.getString(0));
                    }
                    cursor.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveStatusScreen.this,
                            android.R.layout.simple_dropdown_item_1line, suggestions);
                    trainTxt.setAdapter(adapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // Records the field's text after the tapped suggestion has filled it, which is what submit
        // compares against later.
        trainTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                selectedTrain = trainTxt.getText().toString();
                Log.d(this.getClass().getName(),"to_station in onclick=======  "+selectedTrain);
                suggestionSelected = true;
            }
        });


        sourceStationTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 2) {
                    suggestions = new ArrayList<String>();
                    // The station query's column 2 supplies the suggestion text, again in a new
                    // list that replaces the shared field.
                    Cursor cursor = dbHelper.queryStations(s + "", database);
                    while (cursor.moveToNext()) {
                        suggestions.add(cursor.getString(2));
                    }
                    cursor.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(LiveStatusScreen.this,
                            android.R.layout.simple_dropdown_item_1line, suggestions);
                    sourceStationTxt.setAdapter(adapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });



        //submit button click to fetch the live status from the api
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no train was ever picked from the list, the click does nothing, not even the
                // toast.
                if(selectedTrain!=null) {
                    // Needs a picked suggestion that still matches the field (trimmed,
                    // case-insensitive), a date picked on this visit and a non-blank station. The
                    // untrimmed field texts are what get sent.
                    if (suggestionSelected && selectedTrain.trim().equalsIgnoreCase(trainTxt.getText().toString().trim()) &&
                            journeyDate != null && !TextUtils.isEmpty(sourceStationTxt.getText().toString().trim())) {

                        fetchLiveStatus(trainTxt.getText().toString(),
                                journeyDate,
                                sourceStationTxt.getText().toString());
                    } else {
                        Toast.makeText(LiveStatusScreen.this, "select proper train or number and date", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

    }
 //this method is to show a calendar

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id that both date controls pass to showDialog; any other id gets no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }



    //back option
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored. Only the home button is reported as handled, and it just
        // finishes the activity.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return false;

        }
    }

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate before the base class tears the activity down.
        database.close();
        super.onDestroy();
    }
}
