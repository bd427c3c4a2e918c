/*
 * Estimates calories burned from a typed distance and weight. onCreate prefills the weight from
 * MainActivity.Weight, labels both fields in the current units and wires the Walk and Run buttons.
 * Both buttons call SetBurnedCalories, each with its own coefficient, 0.57 or 0.72. The estimate
 * is miles × pounds × coefficient, so metric input is converted first.
 */
package com.team.illusion.gps2calories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class EBCActivity extends AppCompatActivity {

    /**
     * An empty field shows a toast and leaves the previous result unchanged. For example, 5 km and
     * 70 kg while walking gives 3.107 mi × 154.32 lb × 0.57 ≈ 273.3, which Math.round turns into
     * 273 KCal.
     */
    void SetBurnedCalories(EditText Distance, EditText Weight, TextView BurnedCals, float Coeff) {
        if(Distance.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_distance), Toast.LENGTH_LONG).show();
            return;
        }
        if(Weight.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_weight), Toast.LENGTH_LONG).show();
            return;
        }
        float kilo_calorie;
        float d = Float.valueOf(Distance.getText().toString());
        float w = Float.valueOf(Weight.getText().toString());

        // convert metric input to miles and pounds
        if(MainActivity.Units == 0) {
            d = d * 0.62137f;
            w = w * 2.20462f;
        }
        kilo_calorie = d * w * Coeff;
        String value = String.format(Locale.US, "%d KCal", Math.round(kilo_calorie));
        BurnedCals.setText(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebc);

        TextView WeightTitle = (TextView) findViewById(R.id.WeightTitle);
        final EditText Weight = (EditText) findViewById(R.id.EbcWeight);
        TextView DistanceTitle = (TextView) findViewById(R.id.DistanceTitle);
        final EditText Distance = (EditText) findViewById(R.id.EbcDistance);
        Button Walking = (Button) findViewById(R.id.EbcWalk);
        Button Running = (Button) findViewById(R.id.EbcRun);
        final TextView BurnedCals = (TextView) findViewById(R.id.BurnedCals);

        // The weight is formatted with Locale.US, so the decimal separator is a dot, the form
        // Float.valueOf parses later.
        Weight.setText(String.format(Locale.US, "%.02f", MainActivity.Weight));

        if(Weight.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_weight), Toast.LENGTH_LONG).show();
            return;
        }
        // On an empty field the toast is shown and the rest of onCreate is skipped, so the unit
        // titles and both button listeners are not set.
        if(Distance.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_distance), Toast.LENGTH_LONG).show();
            return;
        }

        if(MainActivity.Units == 0) {
            DistanceTitle.setText(getString(R.string.ebc_distance) + " (KM):");
            WeightTitle.setText(getString(R.string.ebc_weight) + " (KG):");
        } else {
            DistanceTitle.setText(getString(R.string.ebc_distance) + " (Mile):");
            WeightTitle.setText(getString(R.string.ebc_weight) + " (LB):");
        }
        // The views are final so these anonymous listeners can use them; the field text is read at
        // click time, so the user's current entries are used.
        Walking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetBurnedCalories(Distance, Weight, BurnedCals, 0.57f);
            }
        });
        Running.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetBurnedCalories(Distance, Weight, BurnedCals, 0.72f);
            }
        });
    }
}
