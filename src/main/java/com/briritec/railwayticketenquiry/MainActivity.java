/*
 * Serves as the home screen: doPerformAction maps a clicked view's id to one of the enquiry
 * screens, or to the developer's store search. Back does not leave at once but opens a dialog
 * whose grid shows other apps from three parallel arrays. Tapping a cell opens that app's store
 * page, and only the dialog's exit button finishes the activity. onCreate initializes the mobile
 * ads SDK with the app id string resource.
 */
package com.briritec.railwayticketenquiry;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.android.gms.ads.MobileAds;
import com.briritec.railwayticketenquiry.adapter.ImageTextAdapter;

public class MainActivity extends BaseAdActivity {
/**
 * appNames, appIcons and appPackages are parallel. The grid shows names and icons by index, and a
 * tap opens the package at the same position, so all three must keep nine entries in the same
 * order.
 */
String appNames[] = {"Live Mobile Location tracker", "Wedding Photo Frame HD(BLUR)",
        "Men beard photo editor", "Live Mobile Address Tracker", "Live Mobile Number Tracker", "Expenses Manager", "Caller Announcer", "Live Railway Enquiry", "Moving Balls- Game "};
    int appIcons[] = {R.drawable.snake, R.drawable.blurapp,
			R.drawable.indian, R.drawable.driving, R.drawable.findcaller, R.drawable.calc, R.drawable.caller, R.drawable.route, R.drawable.ringtone};
    String appPackages[] = {"com.example.livelocationtracker", "com.example.weddingframes",
        "com.example.beardmaneditor" , "com.example.currentlocation", "com.example.currentmobiletrackerlocation", "com.expenses.trackdailyexpenses",
            "com.example.callernametextannouncer", "com.example.railwayticketenquiry", "com.example.movingballs"};

    /*
    This method opens the developer profile in play store
    */
    private void openDeveloperPage(){
        // Tries the store app's scheme first. If no app handles it, startActivity throws, and the
        // catch opens the same publisher search as a web address instead.
        final String publisherName = "Example+Publisher";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:"
                    + publisherName));
            startActivity(intent);
        } catch (Exception ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:"
                    + publisherName));
            startActivity(intent);
        }
    }

    /*
    Open the given app by app package
    */
    public void openAppPage(String appPackageName) {
        // Uses the same two steps: the store scheme first, then the web details page when the
        // first startActivity throws, for example on a device with no store app.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (Exception e) {
            String link = "https://play.google.com/store/apps/details?id="+ appPackageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }
    }

	public void doPerformAction(View view) {
		// The intent stays null for an id not listed below, so the final check turns such clicks
		// into no-ops.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.stnCodelayout:
			intent = new Intent(MainActivity.this, CodeToNameScreen.class);
			break;
		case R.id.farelayout:
			intent = new Intent(MainActivity.this, FairEnquiryScreen.class);
			break;
		case R.id.trainarrivelayout:
			intent = new Intent(MainActivity.this, TrainsAtStationScreen.class);
			break;
		case R.id.livelayout:
			intent = new Intent(MainActivity.this, LiveStatusScreen.class);
			break;
		case R.id.trainbwlayout:
			intent = new Intent(MainActivity.this, TrainBtwTwoStations.class);
			break;
		case R.id.routetInfolayout:
			intent = new Intent(MainActivity.this,
					RouteInformationScreen.class);
			break;

		case R.id.seatlayout:
			intent = new Intent(MainActivity.this, SeatCheckAvailability.class);
			break;

		case R.id.pnrlayout:
			intent = new Intent(MainActivity.this, PNRStatus.class);
			break;

        case R.id.settingslayout:
                // Returns early because this case opens an external store search rather than one
                // of this app's screens.
                openDeveloperPage();
            return;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

    public void showExitDialog(){

        // A new dialog, adapter and set of listeners is built on every back press.
        final Dialog  promoDialog = new Dialog(this);
        promoDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        promoDialog.setContentView(R.layout.cross_promo);
        promoDialog.setTitle("Rate me before exit!");
        GridView promoGrid = (GridView) promoDialog.findViewById(R.id.grid);
        ImageTextAdapter imgAdapter = new ImageTextAdapter(this, appNames, appIcons);

        promoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // position indexes appPackages, which relies on the adapter showing entries in
                // array order.
                openAppPage(appPackages[position]);
            }
        });
        promoGrid.setAdapter(imgAdapter);
        Button exit = (Button) promoDialog.findViewById(R.id.exitBtn);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                promoDialog.dismiss();
                // This is the only way back leaves the screen, since onBackPressed no longer calls
                // super.
                finish();
            }
        });


        Button cancel = (Button)promoDialog.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                promoDialog.dismiss();
            }
        });

        Button rate = (Button)promoDialog.findViewById(R.id.rateme);
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getPackageName points the store page at this app itself, for rating.
                openAppPage(getPackageName());
                promoDialog.dismiss();
            }
        });

        promoDialog.show();
    }
    @Override
    public void onBackPressed() {
        // Replaces the default finish with the exit dialog.
        showExitDialog();
 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // Initializes the ads SDK once, with the app id read from the string resources.
        MobileAds.initialize(this, this.getResources().getString(R.string.app_id));
	}
}
