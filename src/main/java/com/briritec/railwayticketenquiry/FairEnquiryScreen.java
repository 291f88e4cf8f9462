/*
 * Collects a fare query of train, from and to station, class, quota and travel date, sends it to
 * the server, and opens FareResponseScreen with the reply when it reports "200". The station
 * fields suggest names from the local stations database and the train field suggests train
 * entries, each once more than two characters are typed. The date comes from a DatePickerDialog
 * built in onCreateDialog or from an activity result with request code 1, and it must be set
 * before the find button searches. A "204" reply causes one repeat request through
 * searchFaresFallback; other failures show the fetch error. The database opened in onCreate is
 * closed in onDestroy.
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

public class FairEnquiryScreen extends BaseAdActivity{




   /**
    * The helper opens the database in onCreate; the handle serves every station and train query
    * and is closed in onDestroy.
    */
   StationsDatabaseHelper dbHelper;
   SQLiteDatabase database;

   AutoCompleteTextView toStation;
   AutoCompleteTextView fromStation;
   AutoCompleteTextView trainName;
   Button dateButton;
   /**
    * Null until a date is chosen, which the find button checks; updateDateDisplay writes it as
    * day-MM-year.
    */
   String travelDate;

   boolean fromSelected;
   boolean toSelected;


   ArrayList<String> quotas;
   ArrayList<String> classes;
   ArrayList<String> ages;
   ArrayList<String> stationSuggestions;
   ArrayList<String> trainSuggestions;

   Spinner quotaSpinner;
   Spinner classSpinner;
   Spinner ageSpinner;

   Button findButton;
   public static String apiKey;

   private InterstitialAd adView3 = null;
   String fromStationName;
   String toStationName;


   /**
    * Set to today's date in onCreate and used only as the dialog's starting date; a chosen date is
    * never written back here.
    */
   private Calendar calendar;
   private int year, month, day;



   /**
    * Passed to showDialog and matched in onCreateDialog.
    */
   final static int DATE_DIALOG_ID = 999;


   //Shows the date chosen in the date picker dialog
   private void updateDateDisplay(int year, int month, int day){
      // Here the month is 1-based and padded to two digits, while the day is not padded: day 7 and
      // month 9 give "7-09-" followed by the year.
      travelDate = day + "-" + String.format("%02d", month) + "-" + year;
      dateButton.setText(new StringBuilder().append(day).append("-")
            .append(String.format("%02d", month)).append("-").append(year));
   }
   /**
    * DatePicker months start at 0, so one is added before formatting; monthOfYear 0 becomes "01".
    */
   private DatePickerDialog.OnDateSetListener dateSetListener =
         new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
               updateDateDisplay(year, monthOfYear + 1, dayOfMonth);
            }
         };

   /**
    * Reads every field at send time; travelDate is trimmed here, so it must be non-null, which the
    * find button ensures.
    */
   private void searchFares(){
      showFetchingProgress();

      Call<ServerResponse> listCall=MyServerCallApi.getFair(trainName.getText().toString(), fromStation.getText().toString(), toStation.getText().toString(),
            classSpinner.getSelectedItem().toString(), quotaSpinner.getSelectedItem().toString(),travelDate.trim(),apiKey);
      listCall.enqueue(new Callback<ServerResponse>()
      {

         // Reached when the call throws instead of returning a response; the error is shown and
         // the progress hidden.
         @Override
         public void onFailure(Call<ServerResponse> call, Throwable t)
         {  Log.e("FairEnquiryScreen","onFailure1: onFailure "+t);
            showFetchError();
            dismissProgress();


         }

         @Override
         public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
         {
            // A success status still needs the body's response_code to equal "200", ignoring case.
            if (response != null && response.isSuccessful()) {
               if(response.body().getResponse_code().equalsIgnoreCase("200")){
                  dismissProgress();

                  Intent intent=new Intent(FairEnquiryScreen.this,FareResponseScreen.class);
                  // The whole response goes into the intent under "response", the key
                  // FareResponseScreen reads back.
                  intent.putExtra("response",response.body());
                  startActivity(intent);
               }
               else{
                  // "204" sends one repeat request, and the progress stays visible until it
                  // finishes; other codes hide it and show the fetch error.
                  if(response.body().getResponse_code().equalsIgnoreCase("204")){
                     searchFaresFallback();
                  }else{
                     dismissProgress();
                     showFetchError();
                  }

                  // Logged for "204" as well as for the codes that show an error.
                  Log.e("FairEnquiryScreen","onResponse1: responce body "+response.body().getResponse_code());
               }

            }else{
               // Reached for a non-success HTTP status; the raw message is logged before the error
               // is shown.
               dismissProgress();
               Log.e("FairEnquiryScreen","onResponse1: unsuccess "+response.raw().message());
               showFetchError();

            }



         }
      });
   }


   /**
    * Repeats the request with the field values as they are now, and shows no progress itself.
    * Every non-"200" outcome here ends with an error, so a search repeats at most once.
    */
   private void searchFaresFallback(){


      Call<ServerResponse> listCall=MyServerCallApi.getFair(trainName.getText().toString(), fromStation.getText().toString(), toStation.getText().toString(),
            classSpinner.getSelectedItem().toString(), quotaSpinner.getSelectedItem().toString(),travelDate.trim(),apiKey);
      listCall.enqueue(new Callback<ServerResponse>()
      {

         @Override
         public void onFailure(Call<ServerResponse> call, Throwable t)
         {  Log.e("FairEnquiryScreen","onFailure2: onFailure "+t);
            showFetchError();
            dismissProgress();


         }

         @Override
         public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
         {
            // Hides the progress before any branch, so every response ends it.
            dismissProgress();

            // The code is logged only when a body exists.
            if (response.body() != null) {
               Log.e("FairEnquiryScreen", "onResponse: Corvin Fare Response : "+response.body().getResponse_code());
            }
            if (response != null && response.isSuccessful()) {


               if (response.body().getResponse_code().equalsIgnoreCase("200"))
               {


                  Intent intent = new Intent(FairEnquiryScreen.this, FareResponseScreen.class);
                  intent.putExtra("response", response.body());
                  startActivity(intent);


               } else {
                  showFetchError();
                  Log.e("FairEnquiryScreen", "onResponse2: responce body " + response.body().getResponse_code());
               }

            }else{
               Log.e("FairEnquiryScreen","onResponse2: unsuccess "+response.raw().message());
               showFetchError();

            }



         }
      });

   }

   /**
    * A result for request code 1 that carries "dateSelected" replaces travelDate and the button
    * text, using that text as it is, without updateDateDisplay's formatting.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if ((requestCode == 1)) {
         if ((resultCode == RESULT_OK)) {
            Bundle extras = data.getExtras();
            travelDate = extras.getString("dateSelected");
            Log.d(getClass().getName(),"selectedDate------>>> "+travelDate);

            dateButton.setText(extras.getString("dateSelected"));

         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.fair_enquiry_screen);
      // apiKey is static, so the last screen to set it decides the key later requests use.
      apiKey = PreferenceStore.getPreference(this, "zinnappstudio");
      getSupportActionBar().setTitle("Fare Enquiry");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      // The banner and interstitial load only when ChoiceLists.enabled is true.
      if (ChoiceLists.enabled) {
         setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
         loadInterstitialAd(true);

      }

      showProgressFor(5000L);


      quotaSpinner = (Spinner) findViewById(R.id.qouta_spinner);

      //Get calendar object. Set initial date to the current
      //date and time
      calendar = Calendar.getInstance();
      // Calendar months start at 0, which is the form the DatePickerDialog in onCreateDialog
      // expects.
      year   = calendar.get(Calendar.YEAR);
      month  = calendar.get(Calendar.MONTH);
      day    = calendar.get(Calendar.DAY_OF_MONTH);

      dateButton = (Button) findViewById(R.id.selectDateBtn);

      dateButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            // Opens the dialog built in onCreateDialog for DATE_DIALOG_ID.
            showDialog(DATE_DIALOG_ID);

         }
      });

      // These lists from ChoiceLists feed the spinner adapters built below.
      quotas = ChoiceLists.getQuotaOptions();
      classes=ChoiceLists.getClassOptions();
      ages= ChoiceLists.getAgeOptions();
      stationSuggestions=new ArrayList<>();
      trainSuggestions =new ArrayList<>();

      fromStation = (AutoCompleteTextView) findViewById(R.id.from_station);
      toStation = (AutoCompleteTextView) findViewById(R.id.to_station);
      trainName=(AutoCompleteTextView) findViewById(R.id.train_name_txt);
      ageSpinner = (Spinner) findViewById(R.id.age_spinner);
      classSpinner = (Spinner) findViewById(R.id.class_spinner);
      findButton = (Button) findViewById(R.id.findBtn);

      findButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Without a chosen date only a toast appears; no request is sent.
            if(travelDate!=null) {
                  searchFares();
            }
            else{
               Toast.makeText(FairEnquiryScreen.this,"Please select a particular date",Toast.LENGTH_SHORT).show();
            }

         }
      });


      ArrayAdapter<String> age_options_adapter = new ArrayAdapter<String>(FairEnquiryScreen.this, android.R.layout.simple_spinner_item, ages);
      age_options_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      ageSpinner.setAdapter(age_options_adapter);

      ArrayAdapter<String> quota_options_adapter = new ArrayAdapter<String>(FairEnquiryScreen.this, android.R.layout.simple_spinner_item, quotas);
      quota_options_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      quotaSpinner.setAdapter(quota_options_adapter);

      ArrayAdapter<String> class_options_adapter = new ArrayAdapter<String>(FairEnquiryScreen.this, android.R.layout.simple_spinner_item, classes);
      class_options_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      classSpinner.setAdapter(class_options_adapter);



      // Opened before the text watchers below are attached, because each change they react to
      // queries it.
      dbHelper=new StationsDatabaseHelper(this);
      database=dbHelper.openStationsDatabase();

      toStation.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            // Lookups start at three characters; shorter text keeps the previous suggestions.
            if(s.length()>2){
               // Each query fills a new list, so a field shows only its current matches, and none
               // typed in the other station field.
               stationSuggestions=new ArrayList<>();
               Cursor cursor=dbHelper.queryStations(""+s,database);
               while(cursor.moveToNext()){
                  stationSuggestions.add(cursor.getString(2));

               }
               cursor.close();
               toStation.setAdapter(new ArrayAdapter<String>(FairEnquiryScreen.this,android.R.layout.simple_dropdown_item_1line,stationSuggestions));
            }
         }

         @Override
         public void afterTextChanged(Editable s)
         {

         }
      });
      // A dropdown pick in the destination field records its text and sets toSelected.
      toStation.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            toStationName = toStation.getText().toString();
            Log.d(getClass().getName(), "to_station in onclick=======  " + toStationName);
            toSelected=true;
         }
      });

      // A dropdown pick in the source field records its text and sets fromSelected.
      fromStation.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            fromStationName = fromStation.getText().toString();
            Log.d(getClass().getName(), "from_station in onclick=======  " + fromStationName);
            fromSelected =true;
         }
      });

      trainName.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            // Uses the same three-character threshold as the station fields.
            if(s.length()>2){
               trainSuggestions =new ArrayList<>();
               // Train suggestions come from column 0 of queryTrains rows, while station
               // suggestions use column 2.
               Cursor cursor=dbHelper.queryTrains(""+s,database);
               while(cursor.moveToNext()){
                  Log.d(getClass().getName(),"train data==== "+cursor.getString(0));
                  trainSuggestions.add(cursor.getString(0));

               }
               cursor.close();
               trainName.setAdapter(new ArrayAdapter<String>(FairEnquiryScreen.this,android.R.layout.simple_dropdown_item_1line,trainSuggestions));
            }
         }

         @Override
         public void afterTextChanged(Editable s)
         {

         }
      });

      fromStation.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            if(s.length()>2){
               stationSuggestions=new ArrayList<>();
               Cursor cursor=dbHelper.queryStations(""+s,database);
               while(cursor.moveToNext()){
                  Log.d(getClass().getName(),"code_with_name_list data==== "+cursor.getString(2));
                  stationSuggestions.add(cursor.getString(2));

               }
               cursor.close();
               fromStation.setAdapter(new ArrayAdapter<String>(FairEnquiryScreen.this,android.R.layout.simple_dropdown_item_1line,stationSuggestions));
            }
         }

         @Override
         public void afterTextChanged(Editable s)
         {

         }
      });





   }

   /**
    * Returns a DatePickerDialog only for DATE_DIALOG_ID, starting at the date read in onCreate;
    * any other id gives null. Android keeps a dialog made here and reuses it on later showDialog
    * calls, so this start date is set only once.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
         case DATE_DIALOG_ID:
            return new DatePickerDialog(this, dateSetListener,
                  year, month, day);
      }
      return null;
   }


   /**
    * The home item closes the screen; other items return false after the super call.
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

   @Override
   public void onDestroy()
   {
      // Closes the handle opened in onCreate before super.onDestroy.
      database.close();
      super.onDestroy();
   }
}
