/*
 * Builds Retrofit calls for a railway REST service. Each public method takes strings chosen in the
 * app, keeps the code after the first '-' in each, and passes the codes to RestApi, which turns
 * them into GET path segments. The admin argument is always the last segment. The methods only
 * create a Call: the caller must execute or enqueue it, and must first check for the null that
 * some methods return on missing input. Gson parses each response into ServerResponse, PnrModel,
 * MyTrainsModel or TrainItemVO, depending on the endpoint.
 */
package com.briritec.railwayticketenquiry.api;

import android.util.Log;

import com.briritec.railwayticketenquiry.model.MyTrainsModel;
import com.briritec.railwayticketenquiry.model.PnrModel;
import com.briritec.railwayticketenquiry.model.ServerResponse;
import com.briritec.railwayticketenquiry.model.TrainItemVO;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class MyServerCallApi {



    /**
     * Creates a new OkHttpClient and Retrofit instance each time it is called, so requests share
     * no client, connection pool or API proxy; every public method goes through here.
     */
    private static RestApi buildApi() {
        // Connecting, reading and writing may each wait up to 300 seconds before the call fails
        // with a timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(300, TimeUnit.SECONDS).build();



        // The base URL must end with "/" because Retrofit resolves the relative @GET paths below
        // against it. The system property railway.api.url points runs and tests at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("railway.api.url", "https://api.railwayapi.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RestApi.class);
    }


    /**
     * Returns null for a null name. Otherwise the name must contain '-', or index [1] throws
     * ArrayIndexOutOfBoundsException; for "Name-CODE" the trimmed "CODE" becomes the train
     * segment.
     */
    public static Call<ServerResponse> getTrainRoute(String trainName, String admin){
        if(trainName == null)
            return null;

        String train = trainName.split("-")[1].toString().trim();

        return buildApi().TrainRoute(train,admin);
    }

    /**
     * Logs the date before any checks, then returns null if the train or station string is null;
     * the date is sent unchanged.
     */
    public static Call<ServerResponse> getLiveStatus(String trainName, String date, String stationString, String admin){
        Log.e("MyServerCallApi", "getLiveStatus: date : "+date );
        if(trainName==null)
            return null;
        if(stationString == null)
            return null;

        String[] trainSplit = trainName.split("-");
        String[] stationSplit = stationString.split("-");



        // Only the text between the first and second '-' is used, trimmed, so "A-B-C" yields "B";
        // a string with no '-' throws ArrayIndexOutOfBoundsException.
        String train = trainSplit[1].toString().trim();
        String station = stationSplit[1].toString().trim();


        return buildApi().LiveStatus(train, station, date,admin);

    }


    /**
     * Has no null checks, so all five selection strings must be non-null and contain '-'. Train,
     * source, destination and quota are trimmed; the class is not trimmed and only loses its
     * parentheses.
     */
    public static Call<ServerResponse> checkSeatAvailability( String trainName, String sourceString, String destString,String date ,String quotaString,String classString, String admin){

        String[] sourceSplit = sourceString.split("-");
        String[] trainSplit = trainName.split("-");
        String[] destSplit = destString.split("-");
        String[] quotaSplit = quotaString.split("-");
        String[] classSplit = classString.split("-");


        String train = trainSplit[1].toString().trim();
        String source = sourceSplit[1].toString().trim();
        String dest = destSplit[1].toString().trim();
        // For "Sleeper-(SL)" the split gives "(SL)", and removing both parentheses leaves "SL".
        String classSelection = classSplit[1].toString().replace("(","").replace(")","");
        Log.e("MyServerCallApi", "checkSeatAvailability: classSelection "+classSelection );
        String quota = quotaSplit[1].toString().trim();

        return buildApi().SeatAvailability(train, source,dest,date, classSelection, quota,admin);



    }


    /**
     * Returns null for a null station; otherwise sends the trimmed code after the first '-'.
     */
    public static Call<TrainItemVO> getTrainArrivals(String stationName, String admin){
        if(stationName == null)
            return null;

        String station = stationName.split("-")[1].toString().trim();
        // The hours segment is always the constant "4".
        return buildApi().TrainArrivals(station,"4",admin);
    }


    /**
     * Returns null if either station string is null; the date is printed, logged and sent
     * unchanged.
     */
    public static Call<MyTrainsModel> getTrainsBtwStations(String sourceString, String destString , String date, String admin){
        if(sourceString == null||destString==null)
            return null;

        System.out.println("date format: "+ date);



        String [] source = sourceString.split("-");
        String [] dest = destString.split("-");

        String sourceString1 = source[1].toString().trim();
        String destString1 = dest[1].toString().trim();
        Log.e("MyServerCallApi", "getTrainsBtwStations: sourceString : "+sourceString1 +"\ndestString : "+destString1+"\n date : "+ date );
        return buildApi().TrainsBtwStations(sourceString1,destString1, date  ,admin);
    }


    /**
     * Only source and destination are null-checked, so a null train, quota or class string throws
     * NullPointerException at split. The parameter order differs from FareEnquiry, which takes age
     * before class and date after quota.
     */
    public static Call<ServerResponse> getFair(String trainName, String sourceString, String destString,String classString,String quotaString,String date, String admin){
        if(sourceString == null||destString==null)
            return null;



        String [] trainSplit = trainName.split("-");
        String [] source = sourceString.split("-");
        String [] dest = destString.split("-");
        String [] quotaSplit = quotaString.split("-");
        String [] classSplit   = classString.split("-");




        String train = trainSplit[1].toString().trim();
        String sourceStr = source[1].toString().trim();
        String destStr = dest[1].toString().trim();
        // Uses the same class extraction as checkSeatAvailability, so "Third AC-(3A)" becomes
        // "3A".
        String journeyClass = classSplit[1].toString().replace("(","").replace(")","");
        String quota = quotaSplit[1].toString().trim();

        Log.e("MyServerCallApi", "getFair : classSelection "+journeyClass );




        // The age segment is always the constant "18", whatever the age options in ChoiceLists
        // hold.
        return buildApi().FareEnquiry(train, sourceStr, destStr,"18",journeyClass,quota,date,admin);
    }


    /**
     * Rejects null and any PNR whose trimmed length is not 10 by returning null, and sends the
     * trimmed PNR.
     */
    public static Call<PnrModel> getPnrStatus(String pnrNumber, String admin){
        if(pnrNumber == null || pnrNumber.trim().length()!=10)
            return null;

        return  buildApi().PnrStatus(pnrNumber.trim(), admin);

    }

    /**
     * Returns null for a null code; otherwise sends the trimmed text after the first '-' to the
     * code-to-name endpoint.
     */
    public static Call<ServerResponse> getNearByStations(String stationCode, String admin){
        if(stationCode == null)
            return null;

        String code = stationCode.split("-")[1].toString().trim();
        return buildApi().NearByStations(code,admin);

    }



    public interface RestApi{

        @GET("v2/route/train/{trainname}/apikey/{admin}")
        Call<ServerResponse> TrainRoute(@Path("trainname") String trainName, @Path("admin") String admin);

        @GET("v2/live/train/{train}/station/{station}/date/{date}/apikey/{admin}")
        Call<ServerResponse> LiveStatus(@Path("train") String trainName, @Path("station") String station, @Path("date") String date, @Path("admin") String admin);


        @GET("v2/check-seat/train/{trainName}/source/{sourceString}/dest/{destString}/date/{date}/pref/{classSelection}/quota/{myQuota}/apikey/{admin}")
        Call<ServerResponse> SeatAvailability(  @Path("trainName") String train, @Path("sourceString") String source, @Path("destString") String dest,@Path("date") String departureDate,@Path("classSelection") String myClass, @Path("myQuota") String quota, @Path("admin") String admin);


        @GET("v2/arrivals/station/{sid}/hours/{hid}/apikey/{admin}")
        Call<TrainItemVO> TrainArrivals(@Path("sid") String stationCode, @Path("hid") String hid, @Path("admin") String admin );


        @GET("v2/between/source/{sid}/dest/{did}/date/{date}/apikey/{admin}")
        Call<MyTrainsModel> TrainsBtwStations(@Path("sid") String sourceString, @Path("did") String destString,@Path("date") String date, @Path("admin") String admin);


        @GET("v2/fare/train/{trainName}/source/{sourceString}/dest/{destString}/age/{age}/pref/{typeOfClass}/quota/{myQuota}/date/{date}/apikey/{admin}")
        Call<ServerResponse> FareEnquiry(@Path("trainName") String train, @Path("sourceString") String source, @Path("destString") String dest,@Path("age") String age,@Path("typeOfClass") String myClass, @Path("myQuota") String quota, @Path("date")  String date, @Path("admin") String admin);

        @GET("v2/pnr-status/pnr/{number}/apikey/{admin}")
        Call<PnrModel> PnrStatus(@Path("number") String number, @Path("admin") String admin);

        @GET("v2/code-to-name/code/{sid}/apikey/{admin}")
        Call<ServerResponse> NearByStations(@Path("sid") String stationCode, @Path("admin") String admin);

    }




}
