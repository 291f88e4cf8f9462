/*
 * Shows a welcome screen before the main screen. The underlined "privacy policy." label opens
 * WebviewData. The start button saves the flag "privacycheck" as true in preferences named after
 * the package, then opens MainActivity and closes this screen.
 */
package com.briritec.railwayticketenquiry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PrivacyActivity extends AppCompatActivity{

    TextView privacyTextView,linkTextView,plainTextView;
     ImageView privacyImage;
     Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        privacyTextView = (TextView)findViewById(R.id.myprivacytext);
        linkTextView = (TextView)findViewById(R.id.linktext);
        plainTextView = (TextView)findViewById(R.id.plaintext);
        startButton = (Button)findViewById(R.id.getstart);

        SpannableString privacyStr = new SpannableString("privacy policy.");
        // The span runs from 0 to the string's length, 15, so every character is underlined.
        privacyStr.setSpan(new UnderlineSpan(), 0, "privacy policy.".length(), 0);
        linkTextView.setText(privacyStr);

        //Setting typeface to the plain text view
        Typeface roboto_light = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        plainTextView.setTypeface(roboto_light);

        // The app name is read from resources and set bold inside an h5 heading, and the tagline
        // follows the heading as plain text.
        String welcomeHtml = "<h5>"+"Welcome to "+"<b>"+getResources().getString(R.string.app_name)+"</b>"+"</h5>"+"Trace LIVE train Status,List of Available trains. Enquire train fare, seat availability and many MORE!!";

        Spanned plainText =  Html.fromHtml(welcomeHtml);

        //Setting plain text
        plainTextView.setText(plainText);

        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PrivacyActivity.this,WebviewData.class));
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences file is named after the package, so any code that opens
                // preferences under the package name reads this same flag.
                SharedPreferences settings =getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("privacycheck", true);
                // commit writes the flag synchronously, so it is stored before MainActivity
                // starts.
                editor.commit();

                startActivity(new Intent(PrivacyActivity.this,MainActivity.class));
                // finish removes this screen, so Back from MainActivity does not return here.
                finish();

            }
        });

        privacyImage = (ImageView) findViewById(R.id.myimage);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the base class; this screen handles none itself.
        return super.onOptionsItemSelected(item);
    }

}
