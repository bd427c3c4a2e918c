/*
 * Seeds history straight into the app's history SharedPreferences, with the key layout the
 * tracking screen writes, then opens the list from the main screen and the detail screen from a
 * row click. Rows run newest first, so list child 0 is the last entry saved. Distances are stored
 * in km and weights in kg; the detail screen converts them when MainActivity.Units is 1.
 */
package com.team.illusion.gps2calories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The history list, opened from the main screen, and the detail screen of an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    private HistActivity open() {
        main = MainActivityTest.launch();
        main.findViewById(R.id.HistoBtn).performClick();
        HistActivity hist = Robolectric.buildActivity(HistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling the main looper lets work posted while the list was set up run before rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return hist;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Writes entry i and sets nHist to i + 1, so the last call decides the count; entries must be
     * saved in order 0, 1, 2 for all three to be listed.
     */
    private static void save(Context context, int i, String date, String time, float distance, float duration, float weight, int activity) {
        SharedPreferences.Editor hist = context.getSharedPreferences(context.getString(R.string.histprefs), Context.MODE_PRIVATE).edit();
        hist.putString("Date_H_" + i, date).putString("Time_H_" + i, time).putFloat("Distance_H_" + i, distance)
                .putFloat("Duration_H_" + i, duration).putFloat("Weight_H_" + i, weight).putInt("Activity_H_" + i, activity)
                .putInt("nHist", i + 1).commit();
    }

    /**
     * Also checks the intent targets DetlActivity before building it.
     */
    private DetlActivity detail(Intent intent) {
        assertEquals(DetlActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetlActivity.class, intent).setup().get();
    }

    @After
    public void stopTimer() {
        main.MainTimer.cancel();
    }

    @Test
    public void emptyHistoryShowsTheNoItemText() {
        HistActivity hist = open();
        assertEquals(View.VISIBLE, hist.findViewById(R.id.hist_no_item).getVisibility());
        assertEquals(View.GONE, hist.findViewById(R.id.hist_recycler_view).getVisibility());
    }

    @Test
    public void listShowsNewestFirstAndOpensThatEntry() {
        Context context = RuntimeEnvironment.getApplication();
        save(context, 0, "01/12/2026", "08:00:00", 2, 30, 80, 0);
        save(context, 1, "17/12/2026", "18:30:15", 3, 75.5f, 70, 1);
        save(context, 2, "17/12/2026", "20:00:00", 0, 1, 70, 0);

        HistActivity hist = open();
        RecyclerView list = (RecyclerView) hist.findViewById(R.id.hist_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hist.findViewById(R.id.hist_no_item).getVisibility());
        // With three entries shown newest first, child 1 is entry 1.
        View row = list.getChildAt(1);
        assertEquals("17/12/2026 at 18:30:15", text(row, R.id.hist_date));
        assertEquals("3.00 km", text(row, R.id.hist_distance));
        // 75.5 minutes is 1 h 15 min 30 s.
        assertEquals("01:15:30", text(row, R.id.hist_duration));
        // Run (activity 1): 3 km × 0.62137 × 70 kg × 2.20462 ≈ 287.7, × 0.72 = 207.
        assertEquals("207 kcal", text(row, R.id.hist_calories));

        // Switches the detail screen to miles and pounds; child 2 below is entry 0, the oldest.
        MainActivity.Units = 1;
        list.getChildAt(2).performClick();
        DetlActivity detl = detail(shadowOf(hist).getNextStartedActivity());
        View screen = detl.getWindow().getDecorView();
        assertEquals("01/12/2026", text(screen, R.id.date_val));
        assertEquals("08:00:00", text(screen, R.id.time_val));
        // 2 km × 0.62137 = 1.2427 mi; 80 kg below × 2.20462 = 176.37 lb.
        assertEquals("1.24 mile", text(screen, R.id.distance_val));
        assertEquals("00:30:00", text(screen, R.id.duration_val));
        // 30 min / 1.2427 mi = 24.14 min per mile, shown as 24:08.
        assertEquals("24:08", text(screen, R.id.avgpace_val));
        assertEquals("176.37 lb", text(screen, R.id.weight_val));
        assertEquals("Walk", text(screen, R.id.activity_val));
        // Walk: 1.2427 mi × 176.37 lb × 0.57 = 124.9, cut to 124.
        assertEquals("124 kcal", text(screen, R.id.calories_val));

        list.getChildAt(0).performClick();
        detl = detail(shadowOf(hist).getNextStartedActivity());
        // Entry 2 has zero distance, so no pace is shown.
        assertEquals("--:--", text(detl.getWindow().getDecorView(), R.id.avgpace_val));

        // Index 3 is past nHist = 3: the detail screen finishes and goes back to MainActivity.
        Activity past = detail(new Intent(hist, DetlActivity.class).putExtra("HistItem", 3));
        assertTrue(past.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(past).getNextStartedActivity().getComponent().getClassName());
    }
}
