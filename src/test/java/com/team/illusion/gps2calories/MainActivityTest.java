/*
 * Launches MainActivity with location permissions granted and feeds it GPS fixes through the
 * shadow LocationManager, each placed due north of latitude 0 and stamped 10 s of elapsed time
 * after the last. Most of the state checked lives in MainActivity's static fields (Distance,
 * TotalTime, Weight, Units, NotStep, NotStone, NotType), which tests set directly to fix a case
 * and read to check a result. Clicks drive the Start, Pause, Lock/Stop and Walk/Run controls, and
 * icons are compared by the drawable resource they came from. start and launch are shared with the
 * other test classes.
 */
package com.team.illusion.gps2calories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The tracking screen, fed GPS fixes through the platform LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    /**
     * Elapsed-realtime stamp of the last fed fix; it only grows, so fixes never go back in time.
     */
    private long fixNanos;

    static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work the activity posted during setup before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MainActivity launch() {
        return start().get();
    }

    static Location at(double northMetres) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is about 111320 m, so the fix lies northMetres north of latitude
        // 0.
        l.setLatitude(northMetres / 111320.0);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Feeds a fix this many metres north of the origin, 10 s of fix time after the last one. */
    private void feed(double northMetres) {
        Location l = at(northMetres);
        // The first fix is stamped at 10 s, each later one 10 s after the previous.
        l.setElapsedRealtimeNanos(fixNanos += 10000000000L);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // Delivers the fix to the activity's listener before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Icons are compared by the drawable resource id they were created from.
     */
    private int icon(int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @After
    public void stopTimer() {
        if (activity != null) activity.MainTimer.cancel();
    }

    @Test
    public void startShowsTheTrackingScreen() {
        activity = launch();
        assertEquals("0.00", text(R.id.DistView));
        assertEquals("0", text(R.id.CalsView));
        assertEquals("00:00:00", text(R.id.TimeView));
        assertEquals("Distance (Km)", text(R.id.DistTitle));
        assertEquals("Pace (Min/Km)", text(R.id.PaceTitle));
        assertEquals("Walk", text(R.id.ActvView));
        // The banner ad is already loading after launch.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
    }

    @Test
    public void disabledGpsAsksForTheLocationSettings() {
        activity = launch();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        // The first activity's timer is stopped before a second launch in the same test.
        activity.MainTimer.cancel();

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, launch asks for the location settings through an IntentSender request,
        // which the launch with GPS on did not make.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = launch();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(MainActivity.REQUEST_CHECK_SETTINGS, request.requestCode);
    }

    @Test
    public void tracksDistanceCaloriesAndPace() throws Exception {
        activity = launch();
        // With the timer stopped, the TotalTime set below stays the time the pace is worked from.
        activity.MainTimer.cancel();
        feed(0);
        feed(5);    // before Start: only the reference moves
        assertEquals(0f, MainActivity.Distance, 0f);

        click(R.id.StartB);
        assertFalse(activity.findViewById(R.id.StartB).isEnabled());
        // A large weight gives non-zero calories from only 12 m: 0.012 km × 0.62137 × 400 ×
        // 2.20462 × 0.57 ≈ 3.7, shown as 3.
        MainActivity.Weight = 400;
        MainActivity.TotalTime = 2;
        // Real time has to pass so that 12 m counts as 0.36 km/min, under the 0.4 km/min limit.
        Thread.sleep(2000);
        feed(17);      // 12 m in 2 s
        feed(1017);    // 1 km at once implies far more than 0.4 km/min: ignored

        // Distance runs from the fix at 5 m, where the pre-Start fixes left the reference, not
        // from 0.
        float d = at(5).distanceTo(at(17)) * 0.001f;
        assertEquals(d, MainActivity.Distance, 1e-6f);
        assertEquals("0.01", text(R.id.DistView));
        assertEquals(String.valueOf((int) (d * 0.62137f * 400 * 2.20462f * 0.57f)), text(R.id.CalsView));
        // Pace is TotalTime over distance in minutes per km: 2 / 0.012 ≈ 166.7, shown as 166:40.
        float pace = 2 / d;
        assertEquals(String.format(Locale.US, "%02d:%02d", (int) pace, (int) ((pace - (int) pace) * 60)), text(R.id.PaceView));
    }

    @Test
    public void timerShowsElapsedTimeAndPauseBanksIt() throws Exception {
        activity = launch();
        click(R.id.StartB);
        // 1.4 s is more than one tick, so after idling the clock reads one second.
        Thread.sleep(1400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(R.id.TimeView));

        click(R.id.PauseBtn);
        // While paused, Pause shows play and the lock button turns into stop.
        assertEquals(R.drawable.ic_playicon, icon(R.id.PauseBtn));
        assertEquals(R.drawable.ic_stopicon, icon(R.id.LockSBtn));
        feed(0);
        feed(1);    // no distance while paused
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(R.id.TimeView));
        assertEquals(0f, MainActivity.Distance, 0f);
        // The next notification point stays at its first step, as no distance was added.
        assertEquals(MainActivity.NotStep, MainActivity.NotStone, 0f);

        click(R.id.PauseBtn);
        assertEquals(R.drawable.ic_pauseicon, icon(R.id.PauseBtn));
        assertEquals(R.drawable.ic_olock, icon(R.id.LockSBtn));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Counting resumes from the banked second.
        assertEquals("00:00:02", text(R.id.TimeView));
    }

    @Test
    public void lockBlocksEveryButtonAndBack() {
        activity = launch();
        click(R.id.StartB);
        click(R.id.LockSBtn);
        assertEquals(R.drawable.ic_clock, icon(R.id.LockSBtn));

        // Pause is ignored while locked: its icon stays pause.
        click(R.id.PauseBtn);
        assertEquals(R.drawable.ic_pauseicon, icon(R.id.PauseBtn));
        // None of these starts an activity or toggles Walk/Run while locked.
        for (int id : new int[] {R.id.ParamBtn, R.id.HistoBtn, R.id.CalcuBtn, R.id.AboutBtn, R.id.RateuBtn, R.id.ActvView}) {
            click(id);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Walk", text(R.id.ActvView));
        // Back twice while locked shows no exit toast and opens no rate screen.
        activity.onBackPressed();
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.LockSBtn);
        assertEquals(R.drawable.ic_olock, icon(R.id.LockSBtn));
        // After unlocking, Pause works again.
        click(R.id.PauseBtn);
        assertEquals(R.drawable.ic_playicon, icon(R.id.PauseBtn));
    }

    @Test
    public void stopWhilePausedSavesOneHistoryEntryAndResets() throws Exception {
        activity = launch();
        MainActivity.Units = 1;
        MainActivity.Weight = 200;
        // Switches to Run, so the saved activity is 1.
        click(R.id.ActvView);
        click(R.id.StartB);
        click(R.id.LockSBtn);    // running: this is the lock
        click(R.id.LockSBtn);
        MainActivity.Distance = 1.5f;
        MainActivity.NotStone = 1.6f;
        Thread.sleep(1400);
        click(R.id.PauseBtn);
        // TotalTime after pausing is the duration that gets saved.
        float duration = MainActivity.TotalTime;
        Calendar c = Calendar.getInstance();
        // Pressed while paused, the lock button is stop: it saves one entry and resets.
        click(R.id.LockSBtn);

        SharedPreferences hist = activity.getSharedPreferences(activity.getString(R.string.histprefs), Context.MODE_PRIVATE);
        assertEquals(1, hist.getInt("nHist", 0));
        // The date is saved as dd/MM/yyyy for the day of the stop.
        assertEquals(String.format(Locale.US, "%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)),
                hist.getString("Date_H_0", null));
        assertNotNull(hist.getString("Time_H_0", null));
        assertEquals(1, hist.getInt("Activity_H_0", -1));
        // Weight is held in pounds while Units is 1 and saved in kg: 200 × 0.453592 = 90.72.
        assertEquals(200 * 0.453592f, hist.getFloat("Weight_H_0", 0), 1e-4f);
        assertEquals(1.5f, hist.getFloat("Distance_H_0", 0), 0f);
        assertEquals(duration, hist.getFloat("Duration_H_0", 0), 0f);
        assertTrue(duration > 0);

        assertEquals("00:00:00", text(R.id.TimeView));
        assertEquals("0.00", text(R.id.DistView));
        assertEquals("0", text(R.id.CalsView));
        assertEquals(0f, MainActivity.Distance, 0f);
        // The next notification point goes back to one step.
        assertEquals(MainActivity.NotStep, MainActivity.NotStone, 0f);
        assertEquals(R.drawable.ic_pauseicon, icon(R.id.PauseBtn));
        assertEquals(R.drawable.ic_olock, icon(R.id.LockSBtn));
        assertTrue(activity.findViewById(R.id.StartB).isEnabled());
    }

    @Test
    public void walkRunTogglesOnlyWhenNotTracking() {
        activity = launch();
        click(R.id.ActvView);
        assertEquals("Run", text(R.id.ActvView));
        assertEquals(1, MainActivity.ActivityT);
        click(R.id.StartB);
        // Ignored while tracking; after Pause the toggle works again.
        click(R.id.ActvView);
        assertEquals("Run", text(R.id.ActvView));
        click(R.id.PauseBtn);
        click(R.id.ActvView);
        assertEquals("Walk", text(R.id.ActvView));
        assertEquals(0, MainActivity.ActivityT);
    }

    @Test
    public void stepNotificationsVibrateAndRing() throws Exception {
        activity = launch();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The phone has a notification sound; Robolectric's media player needs it registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        final List<MediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                sounds.add(player);
            }
        });
        click(R.id.StartB);
        // With a 0.005 km step, the 8 m fed below crosses the first notification point.
        MainActivity.NotStep = 0.005f;
        MainActivity.NotStone = 0.005f;
        feed(0);
        // 1.5 s of real time keeps 8 m under the speed limit.
        Thread.sleep(1500);
        feed(8);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(sounds.get(0).isPlaying());
        // The point moves on by one step, 0.005 → 0.01.
        assertEquals(0.01f, MainActivity.NotStone, 1e-6f);

        MainActivity.NotStep = 0.5f;
        MainActivity.NotStone = 0.01f;    // 0.6 s, passed already
        // NotType 0 counts in minutes of TotalTime; the next timer tick passes 0.01 min and moves
        // the point on by 0.5.
        MainActivity.NotType = 0;
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.51f, MainActivity.NotStone, 1e-6f);
        // A second MediaPlayer shows the time notification rang too.
        assertEquals(2, sounds.size());
    }
}
