/*
 * Menu screen whose buttons each open one calculator screen; onCreate sets the layout first and
 * then wires each of the four buttons through SetCalcButton.
 */
package com.team.illusion.gps2calories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Calculator menu: one button for each calculator.
 */
public class CalcActivity extends AppCompatActivity {

    /**
     * Calc is final so the anonymous listener can capture it; Id must name a Button in the layout
     * set in onCreate, or findViewById returns null and the setOnClickListener call throws.
     */
    void SetCalcButton(int Id, final Class<?> Calc) {
        Button CalcBtn = (Button) findViewById(Id);
        CalcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CalcActivity.this, Calc));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);

        SetCalcButton(R.id.CalcBmi, BMIActivity.class);
        SetCalcButton(R.id.CalcBmr, BMRActivity.class);
        SetCalcButton(R.id.CalcBfp, BFPActivity.class);
        SetCalcButton(R.id.CalcEbc, EBCActivity.class);
    }
}
