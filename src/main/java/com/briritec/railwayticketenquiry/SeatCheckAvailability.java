/*
 * Collects a seat availability query. The train and station fields suggest matches from the local
 * stations database, two spinners pick class and quota, and a date picker fills the date button
 * and the static selectedDate. When a date is set, the find button sends the query through
 * Retrofit. A "200" reply opens SeatAvailabilityResponseScreen with the reply body, and a "204"
 * reply triggers exactly one follow-up request whose outcome is final. The progress shown by the
 * first request stays up until a callback dismisses it, and the database opened in onCreate is
 * closed in onDestroy.
 */
package com.briritec.railwayticketenquiry;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatCheckAvailability extends BaseAdActivity {

    Button findButton;
    /**
     * Set only by onActivityResult for request code 1; the query sends selectedDate, not this
     * field.
     */
    String dateSelected;
    AutoCompleteTextView sourceStationInput, destStationInput, trainNameInput;
    Spinner classSpinner, quotaSpinner;
    StationsDatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Each suggestion list is replaced on every lookup rather than cleared. classes and quotas
     * back the two spinners.
     */
    ArrayList<String> stationSuggestions, trainSuggestions, classes, quotas, extraOptions;
    Button dateButton;
    private Calendar calendar;
    /**
     * Today's date as captured in onCreate. The month is zero-based as Calendar returns it, which
     * is what DatePickerDialog expects for its starting date.
     */
    private int year, month, dayOfMonth;
    /**
     * This field is static, so onCreate clears it; a date picked on an earlier visit is not shown.
     * The find button checks only that it is non-null.
     */
    public static String selectedDate;

    /**
     * Read from preferences in onCreate and sent with both the first and the follow-up request.
     */
    public static String apiKey;

    private InterstitialAd adView9 = null;

    /**
     * The picker reports months from 0, so one is added before formatting.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {

            setDateText(y, m + 1, d);
        }
    };

    /**
     * Builds a two-digit day, a two-digit month and the year joined by dashes, then copies the
     * button text into selectedDate. For example, day 5 with picker month 0 becomes month 1, so
     * the text starts "05-01-". An exception is only printed, and selectedDate keeps its old
     * value.
     */
    private void setDateText(int year, int month, int day) {

        try {
            dateButton.setText(new StringBuilder().append(String.format("%02d", day))
                    .append("-").append(String.format("%02d", month)).append("-").append(year));
            selectedDate = dateButton.getText().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the query. Code "200" opens the result screen with the body as an extra. Code "204"
     * makes one more request through fetchAvailabilityFallback. Other codes hide the progress and
     * show the fetch error.
     */
    private void fetchAvailability() {

        showFetchingProgress();
        // Every input is read at call time: the three text fields as typed, the spinners' selected
        // display strings and the static selectedDate.
        Call<ServerResponse> seatResponseCall = MyServerCallApi.checkSeatAvailability(trainNameInput.getText().toString(), sourceStationInput.getText().toString(), destStationInput.getText().toString(),
                selectedDate, quotaSpinner.getSelectedItem().toString(), classSpinner.getSelectedItem().toString(), apiKey);
        seatResponseCall.enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if (response != null && response.isSuccessful()) {

                    // The try also covers a null body, whose access throws into the catch; the
                    // catch hides the progress and shows the error.
                    try {
                        if (response.body().getResponse_code().equalsIgnoreCase("200")) {
                            dismissProgress();
                            Intent seatIntent = new Intent(SeatCheckAvailability.this, SeatAvailabilityResponseScreen.class);
                            // The whole body goes under "response", the key the result screen
                            // reads with getSerializableExtra.
                            seatIntent.putExtra("response", response.body());
                            startActivity(seatIntent);
                        } else {
                            // the server had no data yet: ask once more
                            if (response.body().getResponse_code().equalsIgnoreCase("204")) {
                                // The progress stays visible here; fetchAvailabilityFallback
                                // dismisses it when its own reply arrives.
                                fetchAvailabilityFallback();
                            } else {
                                dismissProgress();
                                showFetchError();
                            }

                            // Logged for "204" and for other codes alike, after the branch has
                            // run.
                            Log.e("SeatCheckAvailability", "onResponse:response.body()  " + response.body().getResponse_code());
                        }
                    } catch (Exception e) {
                        Log.e("SeatCheckAvailability", "onResponse: Exception 1 " + e);
                        dismissProgress();
                        showFetchError();
                    }

                } else {
                    dismissProgress();
                    // On an unsuccessful HTTP status, both an alert with the status message and
                    // the fetch error are shown.
                    showAlert("Something Wrong!", response.raw().message(), "Try Again");
                    Log.e("SeatCheckAvailability", "onResponse:not success  " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                // A transport failure hides the progress and logs the cause, with no message on
                // screen.
                Log.e("SeatCheckAvailability", "onFailure:  " + t.toString());
                dismissProgress();
            }
        });
    }

    /**
     * Repeats the same query once. The progress is dismissed first because it stayed up from the
     * first request. Only "200" opens the result screen. Any other code shows an alert, with a
     * fixed message for "204" and the server's error text otherwise, followed by the fetch error;
     * no further request is started.
     */
    private void fetchAvailabilityFallback() {

        Call<ServerResponse> seatResponseCall = MyServerCallApi.checkSeatAvailability(trainNameInput.getText().toString(), sourceStationInput.getText().toString(), destStationInput.getText().toString(),
                selectedDate, quotaSpinner.getSelectedItem().toString(), classSpinner.getSelectedItem().toString(), apiKey);
        seatResponseCall.enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                dismissProgress();
                if (response != null && response.body() != null)
                    Log.e("SeatCheckAvailability", "onResponse: Kiran Response Code " + response.body().getResponse_code());
                if (response != null && response.isSuccessful()) {

                    try {
                        if (response.body().getResponse_code().equalsIgnoreCase("200")) {

                            Intent seatIntent = new Intent(SeatCheckAvailability.this, SeatAvailabilityResponseScreen.class);
                            seatIntent.putExtra("response", response.body());
                            startActivity(seatIntent);
                        } else {
                            showAlert("Something Wrong!", response.body().getResponse_code().equals("204") ? "Unable to fetch details" : response.body().geterror(), "Try Again");
                            Log.e("SeatCheckAvailability", "onResponse:response.body()  " + response.body().getResponse_code());
                            showFetchError();
                        }
                    } catch (Exception e) {
                        Log.e("SeatCheckAvailability", "onResponse: Exception 2 " + e);
                        showFetchError();
                    }

                } else {
                    showAlert("Something Wrong!", response.raw().message(), "Try Again");
                    Log.e("SeatCheckAvailability", "onResponse:not success  " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                Log.e("SeatCheckAvailability", "onFailure:  " + t.toString());
                dismissProgress();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1 with an OK result. The returned "dateSelected" extra fills
        // both the field and the button text, while selectedDate is left unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            dateSelected = extras.getString("dateSelected");
            dateButton.setText(extras.getString("dateSelected"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_availabilty);

        apiKey = PreferenceStore.getPreference(this, "zinnappstudio");
        selectedDate = null;

        getSupportActionBar().setTitle("Seat Availability");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With ads enabled, a banner is placed, an interstitial is loaded, and showProgressFor is
        // called with 5000.
        if (ChoiceLists.enabled) {
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
            loadInterstitialAd(true);
            showProgressFor(5000L);
        }

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dateButton = (Button) findViewById(R.id.datebtn);
        dateButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id 999 must match the case in onCreateDialog that builds the picker.
                showDialog(999);
            }
        });

        dbHelper = new StationsDatabaseHelper(this);
        quotas = ChoiceLists.getQuotaOptions();
        classes = ChoiceLists.getClassOptions();
        extraOptions = ChoiceLists.getAgeOptions();

        stationSuggestions = new ArrayList<String>();
        trainSuggestions = new ArrayList<String>();

        // Opened once and shared by every suggestion query; onDestroy closes it.
        database = dbHelper.openStationsDatabase();

        sourceStationInput = (AutoCompleteTextView) findViewById(R.id.src_station);
        trainNameInput = (AutoCompleteTextView) findViewById(R.id.train_name_txt);
        destStationInput = (AutoCompleteTextView) findViewById(R.id.dest_station);

        classSpinner = (Spinner) findViewById(R.id.class_spinner);
        quotaSpinner = (Spinner) findViewById(R.id.qouta_spinner);

        // The spinners show the option strings as they are, and the selected string is what the
        // query sends.
        ArrayAdapter<String> spinnerQuotaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, quotas);
        spinnerQuotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quotaSpinner.setAdapter(spinnerQuotaAdapter);

        ArrayAdapter<String> spinnerClassAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classes);
        spinnerClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(spinnerClassAdapter);

        findButton = (Button) findViewById(R.id.findBtn);

        trainNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lookups start at three characters; shorter text leaves the previous suggestions
                // in place.
                if (s.length() > 2) {

                    // Each query fills a new list, so the dropdown holds only the current matches.
                    trainSuggestions = new ArrayList<String>();
                    Cursor c = dbHelper.queryTrains(s + "", database);
                    while (c.moveToNext()) {
                        Log.d(getClass().getName(), "train data==== " + c.getString(0));
                        // Column 0 of the train cursor holds the suggestion text.
                        trainSuggestions.add(c.getString(0));
                    }
                    c.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeatCheckAvailability.this, android.R.layout.simple_dropdown_item_1line, trainSuggestions);
                    trainNameInput.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sourceStationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 2) {
                    // Column 2 of the station cursor is the suggestion text. Source and
                    // destination each fill a new stationSuggestions list, so neither shows the
                    // other's matches.
                    stationSuggestions = new ArrayList<String>();
                    Cursor c = dbHelper.queryStations(s + "", database);
                    while (c.moveToNext()) {
                        stationSuggestions.add(c.getString(2));
                    }
                    c.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeatCheckAvailability.this, android.R.layout.simple_dropdown_item_1line, stationSuggestions);
                    sourceStationInput.setAdapter(adapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        destStationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same lookup as the source field, also from three characters, and it sets only
                // the destination dropdown.
                if (s.length() > 2) {
                    stationSuggestions = new ArrayList<String>();
                    Cursor c = dbHelper.queryStations(s + "", database);
                    while (c.moveToNext()) {
                        stationSuggestions.add(c.getString(2));
                    }
                    c.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeatCheckAvailability.this, android.R.layout.simple_dropdown_item_1line, stationSuggestions);
                    destStationInput.setAdapter(adapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sourceStationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 2) {
                    stationSuggestions = new ArrayList<String>();
                    Cursor c = dbHelper.queryStations(s + "", database);
                    while (c.moveToNext()) {
                        stationSuggestions.add(c.getString(2));
                    }
                    c.close();
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SeatCheckAvailability.this, android.R.layout.simple_dropdown_item_1line, stationSuggestions);
                    sourceStationInput.setAdapter(adapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the date is checked here; the train, the station fields and the spinners
                // are sent as they stand.
                if (selectedDate != null) {
                    fetchAvailability();
                } else {
                    Toast.makeText(SeatCheckAvailability.this, "Please Select particular date", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 999 returns null, so no dialog opens. The picker starts on the date
        // captured in onCreate.
        switch (id) {
            case 999:
                return new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
        }
        return null;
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

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate before the base teardown.
        database.close();
        super.onDestroy();
    }

}
