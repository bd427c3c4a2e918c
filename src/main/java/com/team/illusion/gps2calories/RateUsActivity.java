/*
 * Shows the rate-us prompt opened by a confirmed back press on the main screen and reports the
 * outcome through MainActivity's static flags. Every way out sets BackFromRateUs, which makes
 * MainActivity's onResume save NeverShowRateUs and close. Rating and never both set that flag so
 * later exits skip the prompt, while later and back leave it cleared.
 */
package com.team.illusion.gps2calories;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class RateUsActivity extends AppCompatActivity {

    private Button RateUsBtn;
    private Button NeverBtn;
    private Button LaterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);

        RateUsBtn  = (Button) findViewById(R.id.rateus_btn);
        NeverBtn  = (Button) findViewById(R.id.never_btn);
        LaterBtn  = (Button) findViewById(R.id.later_btn);

        RateUsBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String appPackageName = getPackageName();
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // With no store app, the intent has no handler; the exception is swallowed, so
                    // the choice still counts as rated.
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // No app store on the device: nothing to open.
                    }

                    MainActivity.NeverShowRateUs = true;
                    MainActivity.BackFromRateUs = true;
                    finish();
                }
            }
        );

        NeverBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.NeverShowRateUs = true;
                    MainActivity.BackFromRateUs = true;
                    finish();
                }
            }
        );

        LaterBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Later keeps the prompt for future exits but still makes the main screen
                    // close.
                    MainActivity.NeverShowRateUs = false;
                    MainActivity.BackFromRateUs = true;
                    finish();
                }
            }
        );

    }

    /**
     * Back behaves exactly like Later.
     */
    @Override
    public void onBackPressed() {
        MainActivity.NeverShowRateUs = false;
        MainActivity.BackFromRateUs = true;
        finish();
    }
}
