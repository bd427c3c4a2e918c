/*
 * Opens SettingsActivity from the main screen and checks how it shows, converts and validates the
 * profile held in MainActivity's static fields: weight, units, notification type and step. ActRun
 * and ActWalk act here as the units choice, ActRun being checked for Units 1 and switching to
 * pounds; the NotifUnits spinner picks a time step at position 0 and a distance step at position
 * 1. The MainActivity controller is kept so a test can pause and resume it to see settings
 * applied, and so the After hook can stop its timer.
 */
package com.team.illusion.gps2calories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened from the main screen, and the preferences it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<MainActivity> main;
    private SettingsActivity settings;

    /**
     * Builds the main screen once per test; later calls reuse it so static fields set between
     * calls hold.
     */
    private void open() {
        if (main == null) main = MainActivityTest.start();
        main.get().findViewById(R.id.ParamBtn).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    private Spinner spinner() {
        return (Spinner) settings.findViewById(R.id.NotifUnits);
    }

    /**
     * Toasts are reset so the check sees this click's toast; a failed submit must leave the screen
     * open.
     */
    private void submitExpecting(int error) {
        ShadowToast.reset();
        settings.findViewById(R.id.SettingSubm).performClick();
        assertEquals(settings.getString(error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @After
    public void stopTimer() {
        main.get().MainTimer.cancel();
    }

    @Test
    public void showsTheCurrentSettings() {
        main = MainActivityTest.start();
        MainActivity.Units = 1;
        MainActivity.Weight = 150;
        MainActivity.NotType = 0;
        // NotType 0 selects spinner position 0, and NotStep 2 is shown as entered.
        MainActivity.NotStep = 2;
        open();

        assertEquals("150.00", text(R.id.WeightValue));
        assertTrue(((RadioButton) settings.findViewById(R.id.ActRun)).isChecked());
        assertEquals("Weight (LB):", text(R.id.WeightTitle));
        assertEquals("Distance (miles)", spinner().getAdapter().getItem(1));
        assertEquals(0, spinner().getSelectedItemPosition());
        assertEquals("2.00", text(R.id.NotifValue));
    }

    @Test
    public void switchingUnitsConvertsTheWeight() {
        open();
        assertEquals("73.00", text(R.id.WeightValue));
        settings.findViewById(R.id.ActRun).performClick();
        // 73 kg × 2.20462 = 160.94 lb.
        assertEquals("160.94", text(R.id.WeightValue));
        assertEquals("Weight (LB):", text(R.id.WeightTitle));
        assertEquals("Distance (miles)", spinner().getAdapter().getItem(1));
        // A second click on the checked radio converts nothing.
        settings.findViewById(R.id.ActRun).performClick();
        assertEquals("160.94", text(R.id.WeightValue));

        settings.findViewById(R.id.ActWalk).performClick();
        assertEquals("73.00", text(R.id.WeightValue));
        assertEquals("Weight (KG):", text(R.id.WeightTitle));
        assertEquals("Distance (kilometres)", spinner().getAdapter().getItem(1));

        // An empty weight stays empty across a units switch while the title still changes.
        type(R.id.WeightValue, "");
        settings.findViewById(R.id.ActRun).performClick();
        assertEquals("", text(R.id.WeightValue));
        assertEquals("Weight (LB):", text(R.id.WeightTitle));
    }

    @Test
    public void submitChecksTheFieldsThenSetsTheProfile() {
        open();
        type(R.id.WeightValue, "");
        submitExpecting(R.string.error_weight);
        type(R.id.WeightValue, "80");
        type(R.id.NotifValue, "");
        submitExpecting(R.string.error_vibrate);
        spinner().setSelection(0);
        type(R.id.NotifValue, "0.4");
        // 0.4 minutes is below the accepted time step; 0.5 passes later.
        submitExpecting(R.string.error_interval);
        spinner().setSelection(1);
        type(R.id.NotifValue, "0.05");
        // 0.05 is below the accepted distance step; 2 passes later.
        submitExpecting(R.string.error_interval);
        // No failed submit changed the weight.
        assertEquals(73f, MainActivity.Weight, 0f);

        settings.findViewById(R.id.ActRun).performClick();
        type(R.id.WeightValue, "180");
        type(R.id.NotifValue, "2");
        MainActivity.Distance = 5;
        settings.findViewById(R.id.SettingSubm).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(180f, MainActivity.Weight, 0f);
        assertEquals(1, MainActivity.Units);
        assertEquals(1, MainActivity.NotType);
        // Entered in miles, the step is stored in km: 2 × 1.60934 = 3.219.
        assertEquals(2 * 1.60934f, MainActivity.NotStep, 1e-5f);
        // The next point is the first step multiple above the current 5 km: 5 / 3.219 = 1.55, so 2
        // steps, 6.437 km = 4 × 1.60934.
        assertEquals(4 * 1.60934f, MainActivity.NotStone, 1e-5f);

        open();
        // Shown back in miles.
        assertEquals("2.00", text(R.id.NotifValue));
        spinner().setSelection(0);
        type(R.id.NotifValue, "0.5");
        MainActivity.TotalTime = 1.2f;
        settings.findViewById(R.id.SettingSubm).performClick();
        assertEquals(0, MainActivity.NotType);
        assertEquals(0.5f, MainActivity.NotStep, 0f);
        // Time steps: TotalTime 1.2 lies between 1.0 and 1.5, so the next point is 1.5.
        assertEquals(1.5f, MainActivity.NotStone, 0f);
    }

    @Test
    public void mainScreenShowsAndSavesTheNewSettings() {
        open();
        // Toggles Walk to Run on the main screen.
        main.get().findViewById(R.id.ActvView).performClick();
        settings.findViewById(R.id.ActRun).performClick();
        spinner().setSelection(0);
        type(R.id.NotifValue, "3");
        settings.findViewById(R.id.SettingSubm).performClick();
        // Pausing and resuming makes the main screen redraw with the new units.
        main.pause().resume();
        assertEquals("Distance (Mile)", ((TextView) main.get().findViewById(R.id.DistTitle)).getText().toString());
        assertEquals("Pace (Min/Mile)", ((TextView) main.get().findViewById(R.id.PaceTitle)).getText().toString());
        main.get().MainTimer.cancel();

        // The statics are overwritten so the values read after restart must come from what was
        // saved.
        MainActivity.Units = 0;
        MainActivity.Weight = 1;
        MainActivity.ActivityT = 0;
        MainActivity.NotType = 1;
        MainActivity.NotStep = 1;
        main = MainActivityTest.start();
        assertEquals(1, MainActivity.Units);
        // Weight saved in pounds: the 73 kg converted at the units switch, 160.94.
        assertEquals(160.94f, MainActivity.Weight, 0f);
        assertEquals(1, MainActivity.ActivityT);
        assertEquals(0, MainActivity.NotType);
        assertEquals(3f, MainActivity.NotStep, 0f);
        // A fresh start puts the first notification point at one step.
        assertEquals(3f, MainActivity.NotStone, 0f);
        assertEquals("Run", ((TextView) main.get().findViewById(R.id.ActvView)).getText().toString());
    }
}
