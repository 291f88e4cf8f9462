/*
 * Looks up stations near a station the user names. The input suggests names from the local
 * stations database once more than two characters are typed. Picking a suggestion records the
 * chosen text and sets a flag, and the submit button starts a search only when the field still
 * holds that pick. searchStations sends the text and the stored API key on an asynchronous call: a
 * "200" reply fills the list through StationAdapter, a "204" reply triggers one repeat through
 * searchStationsFallback, and other results show the fetch error. The database opened in onCreate
 * is closed in onDestroy.
 */
package com.briritec.railwayticketenquiry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.railwayticketenquiry.adapter.StationAdapter;
import com.briritec.railwayticketenquiry.api.MyServerCallApi;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.util.ChoiceLists;
import com.briritec.railwayticketenquiry.util.PreferenceStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeToNameScreen extends BaseAdActivity
{


   /**
    * The helper opens the database in onCreate, and that one handle is passed to every station
    * query until onDestroy closes it.
    */
   StationsDatabaseHelper dbHelper;
   SQLiteDatabase database;

   ArrayList<String> stationNames;

   AutoCompleteTextView stationInput;
   ListView stationList;
   Button submitButton;
   /**
    * Set together with stationSelected when a dropdown item is clicked; the submit handler checks
    * both.
    */
   String selectedStation;

   boolean stationSelected;
   public static String apiKey;
   private InterstitialAd adView2 = null;

   /**
    * Shows progress, then queues the request; the callbacks run later, so each of their branches
    * decides whether to hide the progress.
    */
   private void searchStations(){

      showFetchingProgress();
      Call<ServerResponse> listCall= MyServerCallApi.getNearByStations(stationInput.getText().toString(),apiKey);
      listCall.enqueue(new Callback<ServerResponse>()
      {

         // Reached when the call throws instead of returning a response; the progress is hidden
         // and the fetch error shown.
         @Override
         public void onFailure(Call<ServerResponse> call, Throwable t)
         {
            Log.e("CodeToNameScreen","onFailurel "+t.getMessage());


            dismissProgress();
            showFetchError();

         }

         @Override
         public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
         {

            // An HTTP error status goes to the outer else; a success status still needs the body's
            // own response_code, a string, to equal "200".
            if(response!=null && response.isSuccessful()){
               if(response.body().getResponse_code().equals("200")){
                  try
                  {

                     dismissProgress();
                     // The previous list is cleared first, so a null or empty station list leaves
                     // it empty, with no message.
                     stationList.setAdapter(null);
                     if (response.body().getStations() != null) {
                        if (response.body().getStations().size() > 0) {
                           StationAdapter stationsAdapter = new StationAdapter(CodeToNameScreen.this, R.layout.nearby_station_list_item, response.body().getStations());
                           stationList.setAdapter(stationsAdapter);
                           Log.d(getClass().getName(), "size of list station=========" + response.body().getStations().size());
                        }
                     }
                  }
                  catch(Exception ex){
                     ex.printStackTrace();
                     Log.e("CodeToNameScreen", "onResponse: Exception "+ex);
                  }

               }
               else{
                  // Only "204" retries; any other code hides the progress and shows the fetch
                  // error.
                  if(response.body().getResponse_code().equals("204")){
                     searchStationsFallback();

                  }
                  else{
                     dismissProgress();
                     showFetchError();
                  }
                  // Logged for "204" as well as for the codes that show an error.
                  Log.e("CodeToNameScreen", "onResponse:response.body() "+response.body().getResponse_code());
               }

            }else{
               // Reached for a non-success HTTP status; the raw response message is logged.
               dismissProgress();
               Log.e("CodeToNameScreen", "onResponse:unsuccessful "+response.raw().message());
               showFetchError();

            }


         }
      });

   }

   /**
    * Second attempt with the same text and API key; unlike the first call, every non-"200" code
    * here shows an error, so the retry never repeats.
    */
   private void searchStationsFallback()
   {
      // Shows the progress again before the repeat call.
      showFetchingProgress();

      Call<ServerResponse> listCall2= MyServerCallApi.getNearByStations(stationInput.getText().toString(),apiKey);
      listCall2.enqueue(new Callback<ServerResponse>()
      {

         @Override
         public void onFailure(Call<ServerResponse> call, Throwable t)
         {
            Log.e("CodeToNameScreen","onFailurel "+t.getMessage());


            dismissProgress();
            showFetchError();

         }

         @Override
         public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
         {
            // Unlike the first attempt, the progress is hidden before any branch runs, so every
            // response leaves it dismissed.
            dismissProgress();
            if(response!=null && response.isSuccessful()){
               if(response.body().getResponse_code().equals("200")){
                  try
                  {


                     // Clears the old list first, as the first attempt does.
                     stationList.setAdapter(null);
                     if (response.body().getStations() != null) {
                        if (response.body().getStations().size() > 0) {
                           StationAdapter stationsAdapter = new StationAdapter(CodeToNameScreen.this, R.layout.nearby_station_list_item, response.body().getStations());
                           stationList.setAdapter(stationsAdapter);
                           Log.d(getClass().getName(), "size of list station=========" + response.body().getStations().size());
                        }
                     }
                  }
                  catch(Exception ex){
                     ex.printStackTrace();
                     Log.e("CodeToNameScreen", "onResponse: Exception "+ex);
                  }

               }
               else{
                  Log.e("CodeToNameScreen", "onResponse:response.body() "+response.body().getResponse_code());
                  showFetchError();
               }

            }else{
               Log.e("CodeToNameScreen", "onResponse:unsuccessful "+response.raw().message());
               showFetchError();

            }


         }
      });
   }

   /**
    * Sets up the layout, the optional banner, the API key, the database and the listeners; the
    * database is opened before the text watcher that queries it is attached.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.code_name_ui);
      getSupportActionBar().setTitle("Code to near by stations");



      // The banner is added only when ChoiceLists.enabled is true.
      if (ChoiceLists.enabled) {
         setupBanner(R.id.rootViewGroup, AdSize.SMART_BANNER);
      }

      // The API key is static, so the last screen to set it decides the value used by later
      // requests.
      apiKey = PreferenceStore.getPreference(this, "zinnappstudio");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      stationInput = (AutoCompleteTextView) findViewById(R.id.station_spinner);
      dbHelper=new StationsDatabaseHelper(this);
      database=dbHelper.openStationsDatabase();
      stationNames=new ArrayList<>();
      submitButton = (Button) findViewById(R.id.btnSubmit);
      stationList = (ListView) findViewById(R.id.list_stations);






      stationInput.addTextChangedListener(new TextWatcher()
      {



         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            // Lookups start at three characters: "ab" leaves the dropdown unchanged, while "abc"
            // runs a query.
            if(s.length()>2){
               // Each query fills a new list, so the dropdown holds only the current matches.
               stationNames=new ArrayList<>();
               Cursor cursor=dbHelper.queryStations(""+s,database);
               while(cursor.moveToNext()){
                  // Column 2 of each returned row is the text the dropdown lists.
                  stationNames.add(cursor.getString(2));

               }
               // Closed after each query, so each keystroke's cursor is released.
               cursor.close();
               stationInput.setAdapter(new ArrayAdapter<String>(CodeToNameScreen.this,android.R.layout.simple_dropdown_item_1line,stationNames));
            }
         }

         @Override
         public void afterTextChanged(Editable s)
         {

         }
      });

      // After a dropdown pick the field holds the chosen text, which is copied here; typing alone
      // never sets stationSelected.
      stationInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            selectedStation =stationInput.getText().toString();
            Log.d(getClass().getName(),"to_station in onclick=======  "+ selectedStation);
            stationSelected=true;
         }
      });

      submitButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {

            // The search runs only if a pick exists and the field, ignoring case and surrounding
            // spaces, still equals it; " Abc" matches a pick of "abc", but editing it to "abcd"
            // blocks the search.
            if(selectedStation!=null ) {
               if (stationSelected &&
                     selectedStation.trim().equalsIgnoreCase(stationInput.getText().toString().trim())) {
                  searchStations();
               }
            }

        }
      });
   }

   @Override
   public void onDestroy()
   {
      // Closed before super.onDestroy, ending the handle opened in onCreate.
      database.close();
      super.onDestroy();
   }

}
