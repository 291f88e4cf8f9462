/*
 * Lets the user choose a source and a destination station from autocomplete lists backed by the
 * local stations database, choose a travel date, and search the server for trains between them,
 * opening BtwStationsResult with the response. Each field's text watcher queries the database once
 * three characters are typed. Picking a dropdown item records its exact text and sets a selected
 * flag, and stationsPicked requires both flags and unchanged text before searchTrains runs. The
 * date dialog writes the chosen date into the static travelDate, which the request sends together
 * with the static appKey read from preferences in onCreate.
 */
package com.briritec.railwayticketenquiry;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.MyTrainsModel;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainBtwTwoStations extends BaseAdActivity {

    /**
     * Opens the stations database and runs the prefix queries for both station fields.
     */
    StationsDatabaseHelper dbHelper;
    AutoCompleteTextView fromStation;
    AutoCompleteTextView toStation;
    /**
     * Opened in onCreate, shared by both text watchers and closed in onDestroy.
     */
    SQLiteDatabase database;
    /**
     * Replaced with a new list on each query instead of being cleared and reused.
     */
    ArrayList<String> suggestions;
    Button submitButton;
    TextView numberText;
    /**
     * Set true when a dropdown item is picked for that field and never reset here, so
     * stationsPicked also compares the stored name with the current text.
     */
    boolean toSelected;
    boolean fromSelected;
    /**
     * Holds the text of the last picked dropdown item and stays null until a pick; stationsPicked
     * checks the selected flags before it reads these names.
     */
    String fromName;
    String toName;
    Button dateButton;
    /**
     * Static, so it is shared across instances. It is sent with the search exactly as set by
     * setSelectedDate, and it is null until a date is chosen.
     */
    public static String travelDate;
    private Calendar calendar;
    /**
     * Today's date from Calendar, used only as the date dialog's starting value; month is
     * zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    ListView resultList;
    private InterstitialAd interstitialAd2 = null;

    /**
     * Expects a one-based month. For example, 2024, 3, 5 sets both the button text and travelDate
     * to "5-3-2024", with no zero padding.
     */
    private void setSelectedDate(int selYear, int selMonth, int selDay) {
        try {
            // Plain concatenation without padding: 2024, 3, 5 gives "202435", which the "yyyyMMdd"
            // parse below may read differently or reject. The parse only feeds the log; the button text is
            // built from the raw numbers.
            String dateDigits = "" + selYear + selMonth + selDay;

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            final Date date = sdf.parse(dateDigits);
            Log.e("devuser dateformat", date.toString());
            dateButton.setText(new StringBuilder().append(selDay)
                    .append("-").append(selMonth).append("-").append(selYear));
            // travelDate follows the button on both paths, so the search sends the date shown.
            travelDate = dateButton.getText().toString();
        } catch (Exception e) {
            dateButton.setText(new StringBuilder().append(selDay)
                    .append("-").append(selMonth).append("-").append(selYear));
            travelDate = dateButton.getText().toString();
        }
    }

    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int pickedYear, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added: picking March gives monthOfYear 2
            // and passes 3.
            setSelectedDate(pickedYear, monthOfYear + 1, dayOfMonth);
        }

    };

    /**
     * First attempt. A 200 opens the results screen, a 204 retries once through
     * searchTrainsFallback with the progress still showing, and any other body code dismisses
     * progress and shows the fetch error.
     */
    private void searchTrains() {
        // The progress indicator stays up through a 204 retry; searchTrainsFallback does not show
        // it again and dismisses it on every outcome.
        showFetchingProgress();
        // Both station fields are sent as their full visible text, the same text that
        // stationsPicked compared against the picks.
        MyServerCallApi.getTrainsBtwStations(fromStation.getText().toString(), toStation.getText().toString(), travelDate, appKey).enqueue(new Callback<MyTrainsModel>() {
            @Override
            public void onResponse(Call<MyTrainsModel> call, Response<MyTrainsModel> response) {
                if (response != null && response.isSuccessful()) {

                    if (response.body().getResponse_code() == 200) {
                        dismissProgress();
                        Intent intent = new Intent(TrainBtwTwoStations.this, BtwStationsResult.class);
                        // The whole response body travels to BtwStationsResult as an intent extra
                        // under "response".
                        intent.putExtra("response", response.body());
                        startActivity(intent);

                    } else {
                        // 204: try the request once more
                        if (response.body().getResponse_code() == 204) {
                            searchTrainsFallback();
                        } else {
                            dismissProgress();
                            showFetchError();
                        }
                        Log.e(TrainBtwTwoStations.class.getSimpleName(), "onResponse1:response.body() " + response.body().getResponse_code());
                    }
                } else {
                    dismissProgress();
                    Log.e(TrainBtwTwoStations.class.getSimpleName(), "onResponse1:unsuccessful " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<MyTrainsModel> call, Throwable t) {
                Log.e(TrainBtwTwoStations.class.getSimpleName(), "onFailurel1 " + t.getMessage());
                dismissProgress();
                showFetchError();
            }
        });
    }

    /**
     * Second and last attempt. Any result other than a 200 body code shows the fetch error, with
     * no further retry.
     */
    private void searchTrainsFallback() {

        MyServerCallApi.getTrainsBtwStations(fromStation.getText().toString(), toStation.getText().toString(), travelDate, appKey).enqueue(new Callback<MyTrainsModel>() {
            @Override
            public void onResponse(Call<MyTrainsModel> call, Response<MyTrainsModel> response) {
                dismissProgress();
                if (response != null && response.isSuccessful()) {

                    if (response.body().getResponse_code() == 200) {
                        Intent intent = new Intent(TrainBtwTwoStations.this, BtwStationsResult.class);
                        intent.putExtra("response", response.body());
                        startActivity(intent);
                    } else {
                        Log.e(TrainBtwTwoStations.class.getSimpleName(), "onResponse2:response.body() " + response.body().getResponse_code());
                        showFetchError();
                    }
                } else {
                    dismissProgress();
                    Log.e(TrainBtwTwoStations.class.getSimpleName(), "onResponse2:unsuccessful " + response.raw().message());
                    showFetchError();
                }
            }

            @Override
            public void onFailure(Call<MyTrainsModel> call, Throwable t) {
                Log.e(TrainBtwTwoStations.class.getSimpleName(), "onFailurel2 " + t.getMessage());
                dismissProgress();
                showFetchError();
            }
        });
    }

    /**
     * Returns true only when both fields had a dropdown pick and the current text of each still
     * equals its picked text, ignoring case and surrounding spaces. For example, picking a station
     * and then typing one more letter makes the comparison fail, so submit shows a toast instead
     * of searching.
     */
    public boolean stationsPicked() {

        if (fromSelected && (fromStation.getText().toString().length() > 0)) {
            if (toSelected && toStation.getText().toString().length() > 0) {
                Log.d(getClass().getName(), "first step cleared!!!!!!!");
                if (toName.trim().equalsIgnoreCase(toStation.getText().toString().trim())) {
                    if (fromName.trim().equalsIgnoreCase(fromStation.getText().toString().trim())) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Static key read from preferences in onCreate and sent with every search request.
     */
    public static String appKey;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; the returned "dateSelected" extra
        // replaces the button text.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                dateButton.setText(b.getString("dateSelected"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial reference is dropped when the user leaves with Back.
        interstitialAd2 = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainbtwtwostations);
        // Reads the key that the splash screen stored, each time this screen is created.
        appKey = PreferenceStore.getPreference(this, "zinnappstudio");
        // travelDate is static; a date picked on an earlier visit is not shown here, so it is
        // dropped.
        travelDate = null;

        getSupportActionBar().setTitle("Train Between Stations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The banner, the interstitial and the five-second progress appear only when
        // ChoiceLists.enabled is set.
        if (ChoiceLists.enabled) {
            setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
            loadInterstitialAd(false);
            showProgressFor(5000L);
        }
        submitButton = (Button) findViewById(R.id.btnSubmit);
        numberText = findViewById(R.id.numberTxt);
        suggestions = new ArrayList<>();
        fromStation = (AutoCompleteTextView) findViewById(R.id.from_station);
        toStation = (AutoCompleteTextView) findViewById(R.id.to_station);
        dbHelper = new StationsDatabaseHelper(this);
        database = dbHelper.openStationsDatabase();
        resultList = (ListView) findViewById(R.id.list);

        dateButton = (Button) findViewById(R.id.datebtn);
        // onCreateDialog reads these values when it builds dialog 999.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Id 999 is handled in onCreateDialog, which builds the DatePickerDialog.
                showDialog(999);
            }
        });

        toStation.addTextChangedListener(new TextWatcher() {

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

                // Queries start at three characters. Each query fills a new suggestions list, so a
                // field shows only its current matches, and none from the other field.
                if (s.length() > 2) {

                    suggestions = new ArrayList<>();
                    // Column 2 holds the text shown in the dropdown.
                    Cursor cursor = dbHelper
                            .queryStations(s + "", database);
                    // The cursor is closed after reading so that each keystroke query releases its
                    // resources.
                    while (cursor.moveToNext()) {
                        suggestions.add(cursor
                                .getString(2));
                    }
                    cursor.close();

                    // set ArrayAdapter to AutoCompleteTextView
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                            TrainBtwTwoStations.this,
                            android.R.layout.simple_dropdown_item_1line,
                            suggestions);
                    // set Adapter to AutoCompleteTextView
                    toStation.setAdapter(adapter2);

                }

            }
        });

        // The field text is read after the pick, so it already holds the chosen suggestion.
        toStation
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        String selectedItem = toStation.getText().toString();
                        // Remembers the picked text so stationsPicked can detect later edits.
                        toName = selectedItem;

                        Log.d(getClass().getName(), "to_station in onclick=======  " + selectedItem);
                        toSelected = true;

                    }

                });

        fromStation
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Same handling as the destination field; fromName is the text that
                        // stationsPicked compares later.
                        String selectedItem = fromStation.getText().toString();
                        fromName = selectedItem;
                        Log.d(getClass().getName(), "from_station in onclick=======  " + selectedItem);
                        fromSelected = true;

                    }

                });

        fromStation.addTextChangedListener(new TextWatcher() {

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

                // Uses the same three-character threshold as the destination field and also logs
                // each match.
                if (s.length() > 2) {

                    suggestions = new ArrayList<>();
                    Cursor cursor = dbHelper
                            .queryStations(s + "", database);
                    while (cursor.moveToNext()) {
                        Log.d(getClass().getName(), "code_with_name_list data==== " + cursor
                                .getString(2));
                        suggestions.add(cursor.getString(2));
                    }
                    cursor.close();

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            TrainBtwTwoStations.this,
                            android.R.layout.simple_dropdown_item_1line,
                            suggestions);

                    fromStation.setAdapter(adapter);

                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // stationsPicked gates the request; otherwise a long toast asks for proper
                // stations.
                if (stationsPicked()) {
                    searchTrains();
                } else {
                    Toast.makeText(TrainBtwTwoStations.this, "select proper source and destination", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // Starts from today's date captured in onCreate; the month stays zero-based, as
                // the dialog expects.
                return new DatePickerDialog(this, dateListener, year, month, day);
        }
        // Any other dialog id gets no dialog.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen; other items return false without being handled.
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
    public void onPause() {
        super.onPause();
        // The interstitial reference is also dropped whenever the screen pauses.
        interstitialAd2 = null;
    }

    @Override
    public void onDestroy() {
        // The database is closed before super.onDestroy, so no text watcher can query it after
        // this point.
        database.close();
        super.onDestroy();
    }

}
