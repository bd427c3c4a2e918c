/*
 * Body fat percentage screen: reads weight, height, waist, neck and hip from text fields, converts
 * feet and inches to centimetres when MainActivity.Units is non-zero, and shows the result with a
 * category label. onCreate binds every view to a field, prefills weight, shows either the metric
 * or the feet/inch inputs, and wires the male and female buttons to SetBodyFat, which validates
 * and computes. Each press recomputes from the current field text, and no result is kept between
 * presses.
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

public class BFPActivity extends AppCompatActivity {
    /**
     * Layouts that hold the feet and inch fields for each measurement; each is shown instead of
     * the matching CM field when Units is non-zero and hidden otherwise.
     */
    private LinearLayout BfpHeightFI;
    private LinearLayout BfpWaistFI;
    private LinearLayout BfpNeckFI;
    private LinearLayout BfpHipFI;
    private TextView WeightTitle;
    private TextView HeightTitle;
    private TextView WaistTitle;
    private TextView NeckTitle;
    private TextView HipTitle;
    private EditText BfpWeight;
    private EditText BfpHeightCM;
    private EditText BfpHeightFt;
    private EditText BfpHeightIn;
    private EditText BfpWaistCM;
    private EditText BfpWaistFt;
    private EditText BfpWaistIn;
    private EditText BfpNeckCM;
    private EditText BfpNeckFt;
    private EditText BfpNeckIn;
    private EditText BfpHipCM;
    private EditText BfpHipFt;
    private EditText BfpHipIn;
    /**
     * Output views written by SetBodyFat: BfpValue gets the number and BfpCategory the matching
     * label.
     */
    private TextView BfpCategory;
    private TextView BfpValue;
    private Button BfpFemale;
    private Button BfpMale;

    /**
     * Gender 0 selects the male estimate and any other value the female one. On the first empty
     * input group it shows a toast naming that measurement and returns without touching the
     * outputs.
     */
    void SetBodyFat(int Gender) { // 0 -> Male, 1 -> Female
        float weight, heightCM, heightFt, heightIn, waistCM, waistFt, waistIn, neckCM, neckFt, neckIn, hipCM, hipFt, hipIn, bodyFat;

        // Checks run in the order weight, height, waist, neck, hip, so only the first missing
        // group is reported. Each group needs its CM, Ft and In fields all non-empty, whichever
        // set is visible.
        if (BfpWeight.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_weight), Toast.LENGTH_LONG).show();
            return;    // Weight is empty
        } else if (BfpHeightCM.getText().toString().length() == 0 || BfpHeightFt.getText().toString().length() == 0
                || BfpHeightIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_height), Toast.LENGTH_LONG).show();
            return;    // Height is empty
        } else if (BfpWaistCM.getText().toString().length() == 0 || BfpWaistFt.getText().toString().length() == 0
                || BfpWaistIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_waist), Toast.LENGTH_LONG).show();
            return;    // Waist is empty
        } else if (BfpNeckCM.getText().toString().length() == 0 || BfpNeckFt.getText().toString().length() == 0
                || BfpNeckIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_neck), Toast.LENGTH_LONG).show();
            return;    // Neck is empty
        } else if (BfpHipCM.getText().toString().length() == 0 || BfpHipFt.getText().toString().length() == 0
                || BfpHipIn.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.error_hip), Toast.LENGTH_LONG).show();
            return;    // Hip is empty
        }

        // Text that Float.valueOf cannot parse throws NumberFormatException out of this method.
        weight = Float.valueOf(BfpWeight.getText().toString());
        heightCM = Float.valueOf(BfpHeightCM.getText().toString());
        heightFt = Float.valueOf(BfpHeightFt.getText().toString());
        heightIn = Float.valueOf(BfpHeightIn.getText().toString());
        waistCM = Float.valueOf(BfpWaistCM.getText().toString());
        waistFt = Float.valueOf(BfpWaistFt.getText().toString());
        waistIn = Float.valueOf(BfpWaistIn.getText().toString());
        neckCM = Float.valueOf(BfpNeckCM.getText().toString());
        neckFt = Float.valueOf(BfpNeckFt.getText().toString());
        neckIn = Float.valueOf(BfpNeckIn.getText().toString());
        hipCM = Float.valueOf(BfpHipCM.getText().toString());
        hipFt = Float.valueOf(BfpHipFt.getText().toString());
        hipIn = Float.valueOf(BfpHipIn.getText().toString());

        // With imperial units the parsed CM values are replaced by feet times 30.48 plus inches
        // times 2.54. For example, 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm.
        if (MainActivity.Units != 0) {
            heightCM = heightFt * 30.48f + heightIn * 2.54f;
            waistCM = waistFt * 30.48f + waistIn * 2.54f;
            neckCM = neckFt * 30.48f + neckIn * 2.54f;
            hipCM = hipFt * 30.48f + hipIn * 2.54f;
        }

        // U.S. Naval Equation
        /*
           Male = 495/(1.0324-0.19077*log10(waist - neck)+0.15456*log10(height))-450
           Female = 495/(1.29579-0.35004*log10(waist + hip - neck) + 0.22100*log10(height))-450
        */

        // Density -> Body Fat Percentage Equation for Males: % Body Fat = (495 / Density) – 450
        // Density -> Body Fat Percentage Equation for Females: % Body Fat = (495 / Density) – 450

        float MaleBFP = (float) (495 / (1.0324 - 0.19077 * Math.log10(waistCM - neckCM) + 0.15456 * Math.log10(heightCM)) - 450);
        // Both estimates are computed on every call and one is picked below. Male example: waist
        // 90, neck 40, height 180 gives 495 / (1.0324 - 0.19077*1.699 + 0.15456*2.255) - 450 = 495
        // / 1.0569 - 450, about 18.4. A zero log argument makes the denominator infinite and the
        // result -450, and a negative one gives NaN.
        float FemaleBFP = (float) (495 / (1.29579 - 0.35004 * Math.log10(waistCM + hipCM - neckCM) + 0.221 * Math.log10(heightCM)) - 450);

        bodyFat = (Gender == 0) ? MaleBFP : FemaleBFP;

        // Locale.US keeps a dot as the decimal separator. The pattern prints one decimal and then
        // a literal percent sign, such as 18.4 %, and prints NaN as NaN.
        BfpValue.setText(String.format(Locale.US, "%.01f %%", bodyFat));
        // Male bands end below 6, 14, 18 and 25, and female bands below 14, 21, 25 and 32; both
        // use the same five labels. A male at 18.4 gets bfp_cat4. NaN fails every comparison and
        // gets bfp_cat5.
        if (Gender == 0) {
            if (bodyFat < 6) {
                BfpCategory.setText(getString(R.string.bfp_cat1));
            } else if (bodyFat < 14) {
                BfpCategory.setText(getString(R.string.bfp_cat2));
            } else if (bodyFat < 18) {
                BfpCategory.setText(getString(R.string.bfp_cat3));
            } else if (bodyFat < 25) {
                BfpCategory.setText(getString(R.string.bfp_cat4));
            } else {
                BfpCategory.setText(getString(R.string.bfp_cat5));
            }
        } else {
            if (bodyFat < 14) {
                BfpCategory.setText(getString(R.string.bfp_cat1));
            } else if (bodyFat < 21) {
                BfpCategory.setText(getString(R.string.bfp_cat2));
            } else if (bodyFat < 25) {
                BfpCategory.setText(getString(R.string.bfp_cat3));
            } else if (bodyFat < 32) {
                BfpCategory.setText(getString(R.string.bfp_cat4));
            } else {
                BfpCategory.setText(getString(R.string.bfp_cat5));
            }
        }
    }

    /**
     * Every view is looked up here, so the fields are set before either button can call
     * SetBodyFat.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfp);

        BfpHeightFI = (LinearLayout) findViewById(R.id.BfpHeightFI);
        BfpWaistFI = (LinearLayout) findViewById(R.id.BfpWaistFI);
        BfpNeckFI = (LinearLayout) findViewById(R.id.BfpNeckFI);
        BfpHipFI = (LinearLayout) findViewById(R.id.BfpHipFI);
        WeightTitle = (TextView) findViewById(R.id.WeightTitle);
        HeightTitle = (TextView) findViewById(R.id.HeightTitle);
        WaistTitle = (TextView) findViewById(R.id.WaistTitle);
        NeckTitle = (TextView) findViewById(R.id.NeckTitle);
        HipTitle = (TextView) findViewById(R.id.HipTitle);
        BfpWeight = (EditText) findViewById(R.id.BfpWeight);
        BfpHeightCM = (EditText) findViewById(R.id.BfpHeightCM);
        BfpHeightFt = (EditText) findViewById(R.id.BfpHeightFt);
        BfpHeightIn = (EditText) findViewById(R.id.BfpHeightIn);
        BfpWaistCM = (EditText) findViewById(R.id.BfpWaistCM);
        BfpWaistFt = (EditText) findViewById(R.id.BfpWaistFt);
        BfpWaistIn = (EditText) findViewById(R.id.BfpWaistIn);
        BfpNeckCM = (EditText) findViewById(R.id.BfpNeckCM);
        BfpNeckFt = (EditText) findViewById(R.id.BfpNeckFt);
        BfpNeckIn = (EditText) findViewById(R.id.BfpNeckIn);
        BfpHipCM = (EditText) findViewById(R.id.BfpHipCM);
        BfpHipFt = (EditText) findViewById(R.id.BfpHipFt);
        BfpHipIn = (EditText) findViewById(R.id.BfpHipIn);
        BfpCategory = (TextView) findViewById(R.id.BfpCategory);
        BfpValue = (TextView) findViewById(R.id.BfpValue);
        BfpFemale = (Button) findViewById(R.id.BfpFemale);
        BfpMale = (Button) findViewById(R.id.BfpMale);

        // Prefills weight from MainActivity.Weight with two decimals, so 72.5 becomes 72.50.
        // Locale.US keeps the dot that Float.valueOf expects when it reads the value back.
        BfpWeight.setText(String.format(Locale.US, "%.02f", MainActivity.Weight));

        // Units 0 means centimetres and kilograms: the CM fields are shown and the feet/inch
        // layouts are removed with GONE, so they take no space. Any other value does the reverse
        // and labels weight in pounds.
        if (MainActivity.Units == 0) {
            HeightTitle.setText(getString(R.string.bfp_height) + " (CM):");
            WeightTitle.setText(getString(R.string.bfp_weight) + " (KG):");
            WaistTitle.setText(getString(R.string.bfp_waist) + " (CM):");
            NeckTitle.setText(getString(R.string.bfp_neck) + " (CM):");
            HipTitle.setText(getString(R.string.bfp_hip) + " (CM):");
            BfpHeightCM.setVisibility(View.VISIBLE);
            BfpWaistCM.setVisibility(View.VISIBLE);
            BfpNeckCM.setVisibility(View.VISIBLE);
            BfpHipCM.setVisibility(View.VISIBLE);
            BfpHeightFI.setVisibility(View.GONE);
            BfpWaistFI.setVisibility(View.GONE);
            BfpNeckFI.setVisibility(View.GONE);
            BfpHipFI.setVisibility(View.GONE);
        } else {
            HeightTitle.setText(getString(R.string.bfp_height) + " (Ft/In):");
            WeightTitle.setText(getString(R.string.bfp_weight) + " (LB):");
            WaistTitle.setText(getString(R.string.bfp_waist) + " (Ft/In):");
            NeckTitle.setText(getString(R.string.bfp_neck) + " (Ft/In):");
            HipTitle.setText(getString(R.string.bfp_hip) + " (Ft/In):");
            BfpHeightFI.setVisibility(View.VISIBLE);
            BfpWaistFI.setVisibility(View.VISIBLE);
            BfpNeckFI.setVisibility(View.VISIBLE);
            BfpHipFI.setVisibility(View.VISIBLE);
            BfpHeightCM.setVisibility(View.GONE);
            BfpWaistCM.setVisibility(View.GONE);
            BfpNeckCM.setVisibility(View.GONE);
            BfpHipCM.setVisibility(View.GONE);
        }

        // The two buttons differ only in the Gender code they pass.
        BfpMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetBodyFat(0); // Male = 0
            }
        });

        BfpFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetBodyFat(1); // Female = 1
            }
        });
    }
}
