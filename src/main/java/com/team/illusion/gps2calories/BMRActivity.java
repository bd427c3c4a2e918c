/*
 * Resting calorie estimate screen: converts height and weight to centimetres and kilograms when
 * MainActivity.Units is non-zero, then applies a linear formula in weight, height and age plus a
 * sex constant chosen by the pressed button. onCreate passes the views into two listeners that
 * differ only in that constant.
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

public class BMRActivity extends AppCompatActivity {

    /**
     * sex is added to the sum as given: the listeners pass 5 for male and -161 for female. Empty
     * fields are checked in the order weight, height, age, and the first empty one shows a toast
     * and returns without updating BurnedCals.
     */
    void SetBurnedCalories(EditText BmrWeight, EditText BmrHeightCM, EditText BmrHeightFt, EditText BmrHeightIn, EditText BmrAge, TextView BurnedCals, float sex) {
        float height, weight, cals;

        if (BmrWeight.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_weight), Toast.LENGTH_LONG).show();
            return;    // Weight is empty
        } else if (BmrHeightCM.getText().toString().length() == 0 || BmrHeightFt.getText().toString().length() == 0
                || BmrHeightIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_height), Toast.LENGTH_LONG).show();
            return;    // Height is empty
        } else if (BmrAge.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_age), Toast.LENGTH_LONG).show();
            return;    // Age is empty
        }

        height = Float.valueOf(BmrHeightCM.getText().toString());
        float heightFT = Float.valueOf(BmrHeightFt.getText().toString());
        float heightIN = Float.valueOf(BmrHeightIn.getText().toString());

        // Height stays in centimetres here because the formula multiplies centimetres by 6.25; 5
        // ft 9 in becomes 175.26.
        if (MainActivity.Units != 0) {
            height = heightFT * 30.48f + heightIN * 2.54f;    // feet and inches to centimeter convertor
        }

        weight = Float.valueOf(BmrWeight.getText().toString());
        if (MainActivity.Units != 0) {
            weight = weight * 0.453592f;    // pounds to kg convertor
        }

        // Age is parsed inline, so age text that cannot be parsed throws NumberFormatException
        // here. Example for 70 kg, 175 cm, age 30, male: 700 + 1093.75 - 150 + 5 = 1648.75.
        cals = weight * 10.0f + height * 6.25f - Float.valueOf(BmrAge.getText().toString()) * 5.0f + sex;    // calculate burned calories
        // Math.round on a float returns an int, which matches %d, so 1648.75 is shown as 1649
        // KCal.
        BurnedCals.setText(String.format(Locale.US, "%d KCal", Math.round(cals)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmr);

        LinearLayout BmrHeightFI = (LinearLayout) findViewById(R.id.BmrHeightFI);
        TextView HeightTitle = (TextView) findViewById(R.id.HeightTitle);
        TextView WeightTitle = (TextView) findViewById(R.id.WeightTitle);
        EditText BmrHeightCM = (EditText) findViewById(R.id.BmrHeightCM);
        EditText BmrHeightFt = (EditText) findViewById(R.id.BmrHeightFt);
        EditText BmrHeightIn = (EditText) findViewById(R.id.BmrHeightIn);
        EditText BmrWeight = (EditText) findViewById(R.id.BmrWeight);
        Button BmrFemale = (Button) findViewById(R.id.BmrFemale);
        Button BmrMale = (Button) findViewById(R.id.BmrMale);
        EditText BmrAge = (EditText) findViewById(R.id.BmrAge);
        TextView BurnedCals = (TextView) findViewById(R.id.BurnedCals);

        // The prefilled weight uses Locale.US, so its decimal point parses back through
        // Float.valueOf.
        BmrWeight.setText(String.format(Locale.US, "%.02f", MainActivity.Weight));

        // Units 0 shows the CM field and hides the feet/inch layout. Any other value does the
        // reverse and labels weight in pounds.
        if (MainActivity.Units == 0) {
            HeightTitle.setText(getString(R.string.bmr_height) + " (CM):");
            WeightTitle.setText(getString(R.string.bmr_weight) + " (KG):");
            BmrHeightCM.setVisibility(View.VISIBLE);
            BmrHeightFI.setVisibility(View.GONE);
        } else {
            HeightTitle.setText(getString(R.string.bmr_height) + " (Ft/In):");
            WeightTitle.setText(getString(R.string.bmr_weight) + " (LB):");
            BmrHeightFI.setVisibility(View.VISIBLE);
            BmrHeightCM.setVisibility(View.GONE);
        }


        // Each press recomputes from the current field text with its own sex constant. The
        // captured locals are never reassigned, so the anonymous class may use them.
        BmrFemale.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             SetBurnedCalories(BmrWeight, BmrHeightCM, BmrHeightFt, BmrHeightIn, BmrAge, BurnedCals, -161.0f);
                                         }
                                     }
        );

        BmrMale.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           SetBurnedCalories(BmrWeight, BmrHeightCM, BmrHeightFt, BmrHeightIn, BmrAge, BurnedCals, 5.0f);
                                       }
                                   }
        );
    }
}
