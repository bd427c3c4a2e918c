/*
 * Tracks a walk or run from fused location updates, turning distance, elapsed time and the stored
 * body weight into distance, pace and calorie readouts, and saving each finished session as a
 * history entry. onCreate sets up the whole pipeline: it seeds a reference fix, starts location
 * updates whose callback adds distance, and starts a 100 ms timer that recomputes elapsed time.
 * The Started, Paused and Locked flags form the session state that gates every button. The start,
 * pause and timer code synchronize on the activity because the timer runs off the UI thread.
 * Settings live in public static fields shared with other screens and are persisted in onResume.
 */
package com.team.illusion.gps2calories;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Elapsed active time in minutes, counted in whole seconds and recomputed by the timer task;
     * it is the numerator of pace.
     */
    public static float TotalTime;
    /**
     * Accumulated distance in kilometres whatever display unit is chosen; the miles readouts
     * multiply it by 0.621371.
     */
    public static float Distance;
    /**
     * Body weight in kilograms when Units is 0 and in pounds otherwise, going by the conversions
     * the calorie and history code apply to it.
     */
    public static float Weight = 73;
    /**
     * 0 for walking, 1 for running; selects the calorie coefficient and the label on ActvView.
     */
    public static int ActivityT;
    /**
     * 0 shows kilometres, any other value shows miles.
     */
    public static int Units;
    /**
     * Spacing between notifications: kilometres when NotType is 1, minutes when NotType is 0.
     */
    public static float NotStep = (float)0.2;
    /**
     * 1 notifies by distance, 0 by elapsed time; any other value matches neither check, so no
     * notification fires.
     */
    public static int NotType = 1;
    /**
     * Next threshold that triggers a notification; it starts at NotStep and advances by NotStep at
     * each crossing, e.g. 0.2, 0.4, 0.6 km.
     */
    public static float NotStone;
    public Timer MainTimer;

    /**
     * Session state: Started is set by the start button, Paused is toggled by the pause button,
     * and Locked is toggled only while running; together they decide which buttons respond.
     */
    private boolean Started = false;
    private boolean Paused = false;
    private boolean Locked = false;
    /**
     * Previous fix and its arrival time; each location update measures distance and speed from
     * these.
     */
    private Location LastLoc = null;
    private long StartTime = 0;
    /**
     * Milliseconds of active time banked before the latest pause, added to the running span since
     * StartTime.
     */
    private long SavedTime = 0;
    private long LastLocTime = 0;
    /**
     * Time of the last back press that showed the exit hint; starting five seconds in the past
     * makes the first press show the hint rather than exit.
     */
    private long BackTime = System.currentTimeMillis() - 5000;
    private TextView DistView;
    private TextView CalsView;
    private TextView TimeView;
    private TextView PaceView;
    private Button ActvView;
    private AdView mAdView;

    public static boolean BackFromRateUs;
    public static boolean NeverShowRateUs;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    /**
     * Request code passed to startResolutionForResult when the location settings need changing.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0x3FA;


    /**
     * Vibrates for Time milliseconds, using a full-amplitude one-shot effect on API 26+ when the
     * VIBRATE permission check passes, and optionally plays the default notification sound. It is
     * called from both the location callback and the timer thread.
     */
    void Vibrate(int Time, boolean Sound)
    {
       Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
       if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 26) {
           v.vibrate(VibrationEffect.createOneShot(Time, 255));
       } else {
           v.vibrate(Time);
       }

        if (Sound) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this, notification);
            r.play();
        }
        
    }

    /**
     * Builds the high-accuracy request that startLocationUpdates uses (every 10 s, no faster than
     * every 5 s) and asks the settings client whether the device settings satisfy it. It must run
     * before startLocationUpdates, which reads mLocationRequest.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only a resolvable failure can be fixed by the user, so only then is the system
                // settings dialog shown; other failures are ignored here.
                if (e instanceof ResolvableApiException) {

                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Static fields outlive earlier instances of this activity, so the rate-us handshake flags
        // and session totals are cleared on each creation.
        BackFromRateUs = false;
        NeverShowRateUs = false;
        Distance = 0;
        TotalTime = 0;
        setContentView(R.layout.activity_main);

        DistView = (TextView) findViewById(R.id.DistView);
        CalsView = (TextView) findViewById(R.id.CalsView);
        TimeView = (TextView) findViewById(R.id.TimeView);
        PaceView = (TextView) findViewById(R.id.PaceView);
        ActvView = (Button) findViewById(R.id.ActvView);

        //Request location permission if not granted
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
            (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // Without either location permission, control passes to the permission screen, which
            // relaunches this activity once access is granted; returning here skips the location,
            // timer and ad setup.
            startActivity(new Intent(this, ReqLocActivity.class));
            finish();
            return;

        }

        //Get the current position and set it as a reference position
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Seeds LastLoc with the last known fix so the first live update already has a point to
        // measure from; a null result leaves LastLoc unset, and the first update then only becomes
        // the reference.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null)
                {
                    LastLoc = new Location(location);
                    LastLocTime = System.currentTimeMillis();
                }
            }
        });

        //Defines the time and accuracy requirements of location updates
        createLocationRequest();

        //Defines the routine to be executed after a location update
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // Each reported fix is handled in order; distance is added only while running, but
                // the reference point is refreshed for every fix.
                for (Location location : locationResult.getLocations()) {
                    // Update UI with location data
                    if (Started && !Paused)
                    {
                        if (location != null && LastLoc != null)
                        {
                            // Distance in km and speed in km per minute since the previous fix.
                            // Example: 50 m after 10 s gives 0.05 km over 0.1667 min, or 0.3
                            // km/min, which is kept; 100 m in the same time gives 0.6 and is
                            // dropped.
                            float LastDist = location.distanceTo(LastLoc) * (float)0.001;
                            float LastSpeed = LastDist / ((System.currentTimeMillis() - LastLocTime) * (float)0.001  / (float)60.0);

                            //Ignore readings implying a speed of 0.4 km/min or more
                            if (LastSpeed < (float)0.4)
                            {
                                Distance += LastDist;

                                //If the step notification is enabled and the threshold crossed
                                if ((NotType == 1) && (Distance >= NotStone)) {
                                    NotStone += NotStep;
                                    Vibrate(1000, true);
                                }

                                //Set distance text
                                DistView.setText(String.format(Locale.US, "%.02f",
                                        (Units == 0) ? Distance : (Distance * (float)0.621371)));

                                // Coefficient per mile and pound, 0.57 walking or 0.72 running;
                                // the calories line converts km to miles and weight to pounds (a
                                // pound weight goes to kg and back), then multiplies. Example: 5
                                // km, 73 kg, walking gives 3.107 mi × 160.94 lb × 0.57, about 285.
                                float ActKoef = (ActivityT == 0) ? (float)0.57 : (float)0.72;

                                //Set calories text
                                CalsView.setText(String.format(Locale.US, "%d", (int)(Distance * (float)0.62137 * ((Units == 0) ? Weight : (Weight * (float)0.453592)) * (float)2.20462 * ActKoef)));

                                //Set pace text
                                if (Distance > 0.01) {
                                    // Pace in minutes per displayed unit, computed only past 0.01
                                    // km, which also rules out dividing by zero. Example: 30 min
                                    // over 5 km gives 6.0, shown as 06:00; 6.25 shows as 06:15.
                                    float CPace = TotalTime / (Units == 0 ? Distance : (Distance * (float) 0.621371));
                                    int Minutes = (int) CPace;
                                    int Seconds = (int) ((CPace - Minutes) * 60);
                                    PaceView.setText(String.format(Locale.US,"%02d:%02d",Minutes, Seconds));
                                }
                            }
                        }
                    }
                    // Runs for every fix, including dropped or untracked ones, so after a pause or
                    // a rejected jump the next measurement starts from the newest point.
                    LastLoc = new Location(location);
                    LastLocTime = System.currentTimeMillis();
                }
            }
        };

        //Start receiving location updates
        startLocationUpdates();

        // Ignore the orientation sensor and keep the screen on
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Retrieve saved data
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Stored profile values replace the static defaults, and the notification threshold
        // restarts at one step.
        Weight = prefs.getFloat("ProfWeight", 73);
        ActivityT = prefs.getInt("ProfActivity", 0);
        Units = prefs.getInt("ProfUnits", 0);
        NotStep = prefs.getFloat("NotifStep", (float)0.2);
        NotType = prefs.getInt("NotifType", 1);
        NotStone = NotStep;

        if (ActivityT == 0) ActvView.setText(getString(R.string.activity_walk));
        else ActvView.setText(getString(R.string.activity_run));

        ActvView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity type can be switched only while unlocked and not actively
                    // tracking; 1 - ActivityT flips between 0 and 1.
                    if (!Locked && (!Started || Paused ))
                    {
                        ActivityT = 1 - ActivityT;
                        if (ActivityT == 1) ActvView.setText(getString(R.string.activity_run));
                        else ActvView.setText(getString(R.string.activity_walk));
                    }
                }
            }
        );

        final Button StartB = (Button) findViewById(R.id.StartB);
        final ImageButton LockSBtn = (ImageButton) findViewById(R.id.LockSBtn);
        final ImageButton PauseBtn = (ImageButton) findViewById(R.id.PauseBtn);
        ImageButton ParamBtn = (ImageButton) findViewById(R.id.ParamBtn);
        ImageButton HistoBtn = (ImageButton) findViewById(R.id.HistoBtn);
        ImageButton AboutBtn = (ImageButton) findViewById(R.id.AboutBtn);
        ImageButton CalcuBtn = (ImageButton) findViewById(R.id.CalcuBtn);
        ImageButton RateuBtn = (ImageButton) findViewById(R.id.RateuBtn);

        RateuBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same gate as the other navigation buttons: ignored while locked or
                    // while a session runs unpaused.
                    if (!Locked && (!Started || Paused))
                    {
                        final String appPackageName = getPackageName();
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToMarket);
                    }
                }
            }
        );

        CalcuBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Locked && (!Started || Paused))
                    {
                        Intent CalcIntent = new Intent(getBaseContext(), CalcActivity.class);
                        startActivity(CalcIntent);
                    }
                }
            }
        );

        HistoBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Locked && (!Started || Paused))
                    {
                        Intent HistIntent = new Intent(getBaseContext(), HistActivity.class);
                        startActivity(HistIntent);
                    }
                }
            }
        );

        AboutBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Locked && (!Started || Paused))
                    {
                        Intent InfoIntent = new Intent(getBaseContext(), AboutActivity.class);
                        startActivity(InfoIntent);
                    }
                }
            }
        );

        ParamBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Locked && (!Started || Paused))
                    {
                        Intent ProfIntent = new Intent(getBaseContext(), SettingsActivity.class);
                        startActivity(ProfIntent);
                    }
                }
            }
        );

        LockSBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing before a session starts. While paused it acts as the stop
                    // button (pausing switches its icon to stop); while running it toggles the
                    // lock.
                    if (Started)
                    {
                        if (Paused)
                        {
                            //Stop tracking and save results

                            //Date & Time
                            Calendar c = Calendar.getInstance();

                            //Load the last result index
                            SharedPreferences SharedHistPref = getSharedPreferences(getString(R.string.histprefs), MODE_PRIVATE);
                            // nHist counts saved sessions and supplies the suffix for the next
                            // entry's keys, so entries land at _0, _1 and so on; the count is
                            // bumped in the same commit.
                            int SavedLast = SharedHistPref.getInt("nHist", 0);

                            SharedPreferences.Editor editor = SharedHistPref.edit();

                            //Save the data of the current activity
                            editor.putString("Date_H_" + SavedLast, String.format(Locale.US, "%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))); //Date string
                            editor.putString("Time_H_" + SavedLast, String.format(Locale.US, "%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))); //Time string
                            editor.putInt("Activity_H_" + SavedLast, ActivityT); //Activity
                            // History stores weight in kilograms, distance in km and duration in
                            // minutes regardless of the display units.
                            editor.putFloat("Weight_H_" + SavedLast, (Units == 0) ? Weight : (Weight * (float)0.453592)); //Weight
                            editor.putFloat("Distance_H_" + SavedLast, Distance); //Distance
                            editor.putFloat("Duration_H_" + SavedLast, TotalTime); //Duration

                            //Update the index
                            editor.putInt("nHist", (SavedLast + 1));
                            // commit writes synchronously, so the entry is stored before the state
                            // is reset.
                            editor.commit();

                            //Reset the state and the displayed values
                            Started = false;
                            // Returns to the idle state: StartB is re-enabled so a new session can
                            // begin, and NotStone goes back to the first threshold.
                            Paused = false;
                            Distance = 0;
                            SavedTime = 0;
                            NotStone = NotStep;
                            TimeView.setText("00:00:00");
                            DistView.setText("0.00");
                            CalsView.setText("0");
                            PaceView.setText("0.00");
                            PauseBtn.setImageResource(R.drawable.ic_pauseicon);
                            LockSBtn.setImageResource(R.drawable.ic_olock);
                            StartB.setEnabled(true);

                        }
                        else
                        {
                            // Locking blocks pause, activity switching and every navigation button
                            // until unlocked.
                            Locked = !Locked;
                            if (Locked) LockSBtn.setImageResource(R.drawable.ic_clock);
                            else LockSBtn.setImageResource(R.drawable.ic_olock);
                        }
                    }
                }
            }
        );

        StartB.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the activity's monitor with the timer task, so the task reads
                    // Started, StartTime and SavedTime as one consistent update.
                    synchronized (MainActivity.this) {
                        Started = true;
                        Paused = false;
                        StartTime = System.currentTimeMillis();
                        SavedTime = 0;
                    }
                    // Start stays disabled until a stop re-enables it.
                    view.setEnabled(false);
                }
            }
        );

        PauseBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    synchronized (MainActivity.this) {
                        if (Started && !Locked)
                        {
                            // Pausing banks the active span into SavedTime, and resuming restarts
                            // the span from now. Example: 60 s of running then a pause gives
                            // SavedTime 60000; after resuming and 30 more seconds the timer
                            // computes 90 s.
                            Paused = !Paused;
                            if (Paused)
                            {
                                SavedTime = SavedTime + System.currentTimeMillis() - StartTime;
                                PauseBtn.setImageResource(R.drawable.ic_playicon);
                                LockSBtn.setImageResource(R.drawable.ic_stopicon);
                            }
                            else
                            {
                                StartTime = System.currentTimeMillis();
                                PauseBtn.setImageResource(R.drawable.ic_pauseicon);
                                LockSBtn.setImageResource(R.drawable.ic_olock);
                            }
                        }
                    }
                }
            }
        );

        //Initialize and start the timer for duration update
        MainTimer = new Timer();
        // Runs on the Timer's background thread every 100 ms after a 100 ms delay; it recomputes
        // TotalTime from the banked and current spans rather than incrementing, so late ticks
        // cause no drift.
        TimerTask MTimerTask = new TimerTask()
        {
            @Override
            public void run() {
                synchronized (MainActivity.this) {
                    if (Started && !Paused)
                    {
                        long CTime = System.currentTimeMillis();
                        // Elapsed whole seconds; e.g. 3725 s gives TotalTime 62.08 min and the
                        // text 01:02:05 below. Hours wrap at 24.
                        int TotalS = (int)(SavedTime + CTime - StartTime) / 1000;
                        TotalTime = (float)TotalS / (float)60.0;

                        //If the time notification is enabled and the threshold crossed
                        if ((NotType == 0) && (TotalTime >= NotStone)) {
                            NotStone += NotStep;
                            Vibrate(1000, true);
                        }
                        int DSec = TotalS % 60;
                        int TotalM = (TotalS / 60);
                        int DMin = TotalM % 60;
                        int DHou = (TotalM / 60) % 24;

                        final String TimeText = String.format(Locale.US,"%02d:%02d:%02d",DHou, DMin, DSec);
                        // Views may be changed only on the UI thread, so the text is posted to
                        // TimeView.
                        TimeView.post(new Runnable() {
                            @Override
                            public void run() {
                                TimeView.setText(TimeText);
                            }
                        });
                    }
                }
            }
        };
        MainTimer.schedule(MTimerTask, 100, 100);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // load the ad banner after initialization
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // RateUsActivity sets this on each way out, so returning from it means the user chose to
        // exit: the choice is stored and the activity shuts down.
        if (BackFromRateUs)
        {
            //Save the "never show" choice
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("NeverShowRateUs", NeverShowRateUs);
            editor.commit();

            Toast.makeText(this, getString(R.string.thanks_msg), Toast.LENGTH_LONG).show();
            stopLocationUpdates();
            MainTimer.cancel();
            finish();

        }
        else {
            //Save preferences
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            // Writes the shared static settings back to preferences so changes made to them
            // elsewhere persist, then refreshes the unit labels and the distance and pace readouts
            // in case Units changed.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ProfUnits", Units);
            editor.putInt("ProfActivity", ActivityT);
            editor.putFloat("ProfWeight", Weight);
            editor.putFloat("NotifStep", NotStep);
            editor.putInt("NotifType", NotType);
            editor.commit();

            TextView PaceTitle = (TextView) findViewById(R.id.PaceTitle);
            TextView DistTitle = (TextView) findViewById(R.id.DistTitle);

            if (Units == 0) {
                PaceTitle.setText(getString(R.string.pace_title) + " (Min/Km)");
                DistTitle.setText( getString(R.string.distance_title) + " (Km)");
            }
            else {

                PaceTitle.setText(getString(R.string.pace_title) + " (Min/Mile)");
                DistTitle.setText( getString(R.string.distance_title) + " (Mile)");
            }

            DistView.setText(String.format(Locale.US, "%.02f", (Units == 0 ? Distance : (Distance * (float) 0.621371))));

            if (Distance > 0.01) {
                float CPace = TotalTime / (Units == 0 ? Distance : (Distance * (float) 0.621371));
                int Minutes = (int) CPace;
                int Seconds = (int) ((CPace - Minutes) * 60);
                PaceView.setText(String.format(Locale.US, "%02d:%02d", Minutes, Seconds));
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While locked, back never exits; it also clears any pending confirmation, so a later
        // press starts over.
        if (Locked)
        {
            BackTime = System.currentTimeMillis() - 5000;
        }
        else
        {
            // Exiting needs two presses within 5 s: the first shows the hint and records BackTime,
            // and a second press 3 s later falls through to the exit path.
            if (System.currentTimeMillis() - BackTime > 5000) Toast.makeText(this, getString(R.string.press_back), Toast.LENGTH_LONG).show();
            else
            {
                //Check if Never Show again is checked
                SharedPreferences Prefs = getPreferences(Context.MODE_PRIVATE);
                boolean NeverShowAgain = Prefs.getBoolean("NeverShowRateUs", false);

                // If the user opted out of the prompt, the app exits directly; otherwise the
                // rate-us screen opens, and its exit path ends in onResume.
                if (NeverShowAgain)
                {
                    Toast.makeText(this, getString(R.string.thanks_msg), Toast.LENGTH_LONG).show();
                    stopLocationUpdates();
                    MainTimer.cancel();
                    finish();
                }
                else
                {
                    Intent RateUsIntent = new Intent(this, RateUsActivity.class);
                    startActivity(RateUsIntent);
                }
            }
            BackTime = System.currentTimeMillis();
        }

    }

    /**
     * Requests updates only when one location permission is granted; createLocationRequest and
     * mLocationCallback must already be set.
     */
    private void startLocationUpdates() {
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    null /* Looper */);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers a destroy by the system; MainTimer is unset when onCreate stopped early.
        if (MainTimer != null) {
            stopLocationUpdates();
            MainTimer.cancel();
        }
    }

    /**
     * Paired with startLocationUpdates and called on each exit path and in onDestroy.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

}
