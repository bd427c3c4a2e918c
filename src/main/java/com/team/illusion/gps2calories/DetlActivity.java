/*
 * Shows the details of one stored workout. The history index arrives as the "HistItem" intent
 * extra, and each field is read from the history SharedPreferences under a key ending in that
 * index, then formatted into its own TextView. Distance and weight are stored in km and kg and
 * converted to miles and pounds when MainActivity.Units is not 0. Duration is stored as fractional
 * minutes.
 */
package com.team.illusion.gps2calories;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Locale;

public class DetlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detl);

        SharedPreferences settings = getSharedPreferences(getString(R.string.histprefs), 0);
        int nHist = settings.getInt("nHist", 0);

        Intent intent = getIntent();
        int i = intent.getIntExtra("HistItem", 0);
        // An index at or past the stored count nHist has no record, so the activity opens
        // MainActivity and closes instead of showing defaults.
        if (i >= nHist) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        String Date = settings.getString("Date_H_" + i, "--/--/----");
        String Time = settings.getString("Time_H_" + i, "--:--:--");
        float Distance = settings.getFloat("Distance_H_" + i, 0.0f);
        float Duration = settings.getFloat("Duration_H_" + i, 0.0f);
        float Weight = settings.getFloat("Weight_H_" + i, 0.0f);
        int ActivityType = settings.getInt("Activity_H_" + i, 0);
        // The fraction of a minute becomes seconds: a Duration of 12.5 gives m = 12 and s = 30,
        // shown below as 00:12:30.
        int m = (int)Duration;
        int s = (int)(60.0f * (Duration - m));

        TextView tempTextView;
        tempTextView = (TextView) findViewById(R.id.date_val);
        tempTextView.setText(Date);
        tempTextView = (TextView) findViewById(R.id.time_val);
        tempTextView.setText(Time);
        tempTextView = (TextView) findViewById(R.id.distance_val);
        if (MainActivity.Units == 0)
            tempTextView.setText(String.format(Locale.US, "%.02f km", Distance));
        else
            tempTextView.setText(String.format(Locale.US, "%.02f mile", Distance * 0.621371f));
        tempTextView = (TextView) findViewById(R.id.duration_val);
        tempTextView.setText(String.format(Locale.US, "%02d:%02d:%02d", m / 60, m % 60, s));
        tempTextView = (TextView) findViewById(R.id.avgpace_val);
        // Pace is minutes per km, or per mile in imperial units; a distance this close to zero
        // would make the division meaningless, so dashes are shown. For example, 12.5 minutes over
        // 2.5 km gives 5.0, shown as 05:00.
        if (Distance > 1e-4f) {
            if (MainActivity.Units == 0)
                Duration = Duration / Distance;
            else
                Duration = Duration / (Distance * 0.621371f);
            m = (int)Duration;
            s = (int)(60.0f * (Duration - m));
            tempTextView.setText(String.format(Locale.US, "%02d:%02d", m, s));
        } else {
            tempTextView.setText("--:--");
        }
        tempTextView = (TextView) findViewById(R.id.weight_val);
        if (MainActivity.Units == 0)
            tempTextView.setText(String.format(Locale.US, "%.02f kg", Weight));
        else
            tempTextView.setText(String.format(Locale.US, "%.02f lb", Weight * 2.20462f));
        tempTextView = (TextView) findViewById(R.id.activity_val);
        tempTextView.setText(getString(ActivityType == 0 ? R.string.activity_walk : R.string.activity_run));
        // Type 0 is walking with 0.57, and any other type is running with 0.72, the same
        // coefficients HistAdapter uses; the calorie value below is truncated by the int cast, not
        // rounded.
        float ActCoeff = (ActivityType == 0 ? 0.57f : 0.72f);
        tempTextView = (TextView) findViewById(R.id.calories_val);
        // kcal = miles * pounds * activity coefficient
        tempTextView.setText(String.format(Locale.US, "%d kcal", (int)(Distance * 0.62137f * Weight * 2.20462f * ActCoeff)));
    }
}
