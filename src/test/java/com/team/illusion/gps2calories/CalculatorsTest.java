/*
 * Drives each calculator as a user would: click the main screen's calculator button, build the
 * menu from the intent it started, click one calculator's button and build whatever activity that
 * intent names. Inputs are typed into EditTexts, a button is clicked and the result TextView is
 * read back, in metric or US units chosen through MainActivity.Units. The main screen is built
 * once per test and reused, so one test can open several calculators; the After hook needs open to
 * have run.
 */
package com.team.illusion.gps2calories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The four calculators, each reached from the main screen through the calculator menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private MainActivity main;
    private Activity calc;

    /**
     * Units is written to the static before the calculator is built, so the calculator has it when
     * it is created; 0 gives metric titles, 1 US ones.
     */
    private void open(int button, int units) throws Exception {
        if (main == null) main = MainActivityTest.launch();
        MainActivity.Units = units;
        main.findViewById(R.id.CalcuBtn).performClick();
        CalcActivity menu = Robolectric.buildActivity(CalcActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The class comes from the started intent, so the test runs whichever activity the menu
        // button really starts.
        calc = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) calc.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }

    private String click(int id) {
        calc.findViewById(id).performClick();
        // BMR and EBC buttons both fall through to BurnedCals; only BmiSubmit and the two BFP
        // buttons read other fields.
        return text(id == R.id.BmiSubmit ? R.id.BmiValue : id == R.id.BfpMale || id == R.id.BfpFemale ? R.id.BfpValue : R.id.BurnedCals);
    }

    @After
    public void stopTimer() {
        main.MainTimer.cancel();
    }

    @Test
    public void bodyMassIndex() throws Exception {
        open(R.id.CalcBmi, 0);
        assertEquals("73.00", text(R.id.BmiWeight));
        assertEquals("Weight (KG):", text(R.id.WeightTitle));
        assertEquals("Height (CM):", text(R.id.HeightTitle));
        type(R.id.BmiHeightCM, "175");
        // 73 kg / 1.75² m = 73 / 3.0625 = 23.84, shown to one decimal.
        assertEquals("23.8 kg/m\u00B2", click(R.id.BmiSubmit));
        assertEquals("Normal", text(R.id.BmiCategory));
    }

    @Test
    public void basalMetabolicRate() throws Exception {
        open(R.id.CalcBmr, 0);
        type(R.id.BmrWeight, "70");
        type(R.id.BmrHeightCM, "175");
        type(R.id.BmrAge, "30");
        // The expected values match 10×70 + 6.25×175 − 5×30 + 5 = 1648.75 → 1649; the female value
        // is 166 lower, 1482.75 → 1483.
        assertEquals("1649 KCal", click(R.id.BmrMale));
        assertEquals("1483 KCal", click(R.id.BmrFemale));
    }

    @Test
    public void bodyFat() throws Exception {
        open(R.id.CalcBfp, 0);
        type(R.id.BfpHeightCM, "178");
        type(R.id.BfpWaistCM, "85");
        type(R.id.BfpNeckCM, "38");
        // Male, waist − neck = 47 cm and height 178 cm: 495 / (1.0324 − 0.19077×log10 47 +
        // 0.15456×log10 178) − 450 = 495 / 1.0612 − 450 ≈ 16.4.
        assertEquals("16.4 %", click(R.id.BfpMale));
        assertEquals("Fitness", text(R.id.BfpCategory));
        type(R.id.BfpHeightCM, "165");
        type(R.id.BfpWaistCM, "80");
        type(R.id.BfpNeckCM, "33");
        type(R.id.BfpHipCM, "95");
        assertEquals("29.4 %", click(R.id.BfpFemale));
        assertEquals("Average", text(R.id.BfpCategory));
    }

    @Test
    public void energyBurned() throws Exception {
        open(R.id.CalcEbc, 0);
        type(R.id.EbcDistance, "5");
        // 5 km × 0.62137 = 3.107 mi and 73 kg × 2.20462 = 160.9 lb; their product is about 500,
        // times 0.57 for walking gives 285 and times 0.72 for running 360.
        assertEquals("285 KCal", click(R.id.EbcWalk));
        assertEquals("360 KCal", click(R.id.EbcRun));
    }

    @Test
    public void usUnitsTakeFeetInchesAndPounds() throws Exception {
        open(R.id.CalcBmi, 1);
        assertEquals("Weight (LB):", text(R.id.WeightTitle));
        assertEquals("Height (Ft/In):", text(R.id.HeightTitle));
        type(R.id.BmiWeight, "154");
        type(R.id.BmiHeightFt, "5");
        type(R.id.BmiHeightIn, "9");
        // 5 ft 9 in is 69 in: 703 × 154 / 69² = 108262 / 4761 = 22.74.
        assertEquals("22.7 kg/m\u00B2", click(R.id.BmiSubmit));

        open(R.id.CalcEbc, 1);
        assertEquals("Distance (Mile):", text(R.id.DistanceTitle));
        type(R.id.EbcWeight, "160");
        type(R.id.EbcDistance, "3");
        // 3 mi × 160 lb × 0.57 = 273.6, shown as 274.
        assertEquals("274 KCal", click(R.id.EbcWalk));
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndChangesNoResult() throws Exception {
        // Each row: menu button, field to clear, button to click, error string expected in the
        // toast.
        Object[][] cases = {
            {R.id.CalcBmi, R.id.BmiWeight, R.id.BmiSubmit, R.string.error_weight},
            {R.id.CalcBmi, R.id.BmiHeightCM, R.id.BmiSubmit, R.string.error_height},
            {R.id.CalcBmr, R.id.BmrAge, R.id.BmrMale, R.string.error_age},
            {R.id.CalcBfp, R.id.BfpWaistIn, R.id.BfpFemale, R.string.error_waist},
            {R.id.CalcBfp, R.id.BfpNeckCM, R.id.BfpMale, R.string.error_neck},
            {R.id.CalcBfp, R.id.BfpHipFt, R.id.BfpFemale, R.string.error_hip},
            {R.id.CalcEbc, R.id.EbcDistance, R.id.EbcRun, R.string.error_distance},
        };
        for (Object[] c : cases) {
            open((Integer) c[0], 0);
            type((Integer) c[1], "");
            // The result field must stay empty, showing the failed click wrote no result.
            assertEquals("", click((Integer) c[2]));
            assertEquals(calc.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
    }
}
