/*
 * Body mass index screen: converts height to metres and, with imperial Units, weight to kilograms,
 * then shows the index and one of eight category labels. onCreate keeps the views as locals and
 * passes them to SetBodyMassIndex from the submit button's listener.
 */
package com.team.illusion.gps2calories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class BMIActivity extends AppCompatActivity {

    /**
     * Takes the views as parameters because none are stored as fields. It returns after a toast if
     * weight or any of the three height fields is empty, and leaves the outputs unchanged.
     */
    void SetBodyMassIndex(EditText BmiWeight, EditText BmiHeightCM, EditText BmiHeightFt, EditText BmiHeightIn, TextView BmiValue, TextView BmiCategory) {
        float height, weight, bmi;

        if (BmiWeight.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_weight), Toast.LENGTH_LONG).show();
            return;    // Weight is empty
        } else if (BmiHeightCM.getText().toString().length() == 0 || BmiHeightFt.getText().toString().length() == 0
                || BmiHeightIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_height), Toast.LENGTH_LONG).show();
            return;    // Height is empty
        }

        height = Float.valueOf(BmiHeightCM.getText().toString());
        float heightFT = Float.valueOf(BmiHeightFt.getText().toString());
        float heightIN = Float.valueOf(BmiHeightIn.getText().toString());

        // Imperial input overwrites the CM value: 5 ft 9 in gives 152.4 + 22.86 = 175.26 cm.
        if (MainActivity.Units != 0) {
            height = heightFT * 30.48f + heightIN * 2.54f;    // feet and inches to centimeter convertor
        }
        height = height / 100; // centimeter to meter

        weight = Float.valueOf(BmiWeight.getText().toString());
        if (MainActivity.Units != 0) {
            weight = weight * 0.453592f;    // pounds to kg convertor
        }

        // Example: 70 kg at 1.75 m gives 70 / 3.0625, about 22.9, printed as 22.9 kg/m² and placed
        // in bmi_cat4. A zero height makes the float division give Infinity or NaN rather than
        // throw.
        bmi = weight / (height * height);    // calculate BMI

        BmiValue.setText(String.format(Locale.US, "%.01f kg/m\u00B2", bmi));
        // Bands are upper bounds checked in ascending order: 16, 17, 18.5, 25, 30, 35 and 40.
        // Anything else, including Infinity and NaN, gets bmi_cat8.
        if (bmi < 16) {
            BmiCategory.setText(getString(R.string.bmi_cat1));
        } else if (bmi < 17) {
            BmiCategory.setText(getString(R.string.bmi_cat2));
        } else if (bmi < 18.5) {
            BmiCategory.setText(getString(R.string.bmi_cat3));
        } else if (bmi < 25) {
            BmiCategory.setText(getString(R.string.bmi_cat4));
        } else if (bmi < 30) {
            BmiCategory.setText(getString(R.string.bmi_cat5));
        } else if (bmi < 35) {
            BmiCategory.setText(getString(R.string.bmi_cat6));
        } else if (bmi < 40) {
            BmiCategory.setText(getString(R.string.bmi_cat7));
        } else {
            BmiCategory.setText(getString(R.string.bmi_cat8));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);

        LinearLayout BmiHeightFI = (LinearLayout) findViewById(R.id.BmiHeightFI);
        TextView HeightTitle = (TextView) findViewById(R.id.HeightTitle);
        TextView WeightTitle = (TextView) findViewById(R.id.WeightTitle);
        EditText BmiHeightCM = (EditText) findViewById(R.id.BmiHeightCM);
        EditText BmiHeightFt = (EditText) findViewById(R.id.BmiHeightFt);
        EditText BmiHeightIn = (EditText) findViewById(R.id.BmiHeightIn);
        TextView BmiCategory = (TextView) findViewById(R.id.BmiCategory);
        EditText BmiWeight = (EditText) findViewById(R.id.BmiWeight);

        TextView BmiValue = (TextView) findViewById(R.id.BmiValue);
        Button submit = (Button) findViewById(R.id.BmiSubmit);

        // Weight is prefilled from MainActivity.Weight with Locale.US, so its decimal point parses
        // back with Float.valueOf.
        BmiWeight.setText(String.format(Locale.US, "%.02f", MainActivity.Weight));

        // Units 0 shows the CM height field and hides the feet/inch layout. Any other value does
        // the reverse and labels weight in pounds.
        if (MainActivity.Units == 0) {
            HeightTitle.setText(getString(R.string.bmi_height) + " (CM):");
            WeightTitle.setText(getString(R.string.bmi_weight) + " (KG):");
            BmiHeightCM.setVisibility(View.VISIBLE);
            BmiHeightFI.setVisibility(View.GONE);
        } else {
            HeightTitle.setText(getString(R.string.bmi_height) + " (Ft/In):");
            WeightTitle.setText(getString(R.string.bmi_weight) + " (LB):");
            BmiHeightFI.setVisibility(View.VISIBLE);
            BmiHeightCM.setVisibility(View.GONE);
        }

        // The anonymous listener can read these locals because none of them is ever reassigned.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetBodyMassIndex(BmiWeight, BmiHeightCM, BmiHeightFt, BmiHeightIn, BmiValue, BmiCategory);
            }
        });
    }
}
