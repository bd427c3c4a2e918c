/*
 * A single test: setup() takes the activity through create, start and resume, and the decor view
 * tree is then walked depth-first, so the printed lines follow the layout's order.
 */
package com.team.illusion.gps2calories;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric (mvn test -Dtest=AppStart): grants the location permissions,
 * as the user does on the phone, starts MainActivity as the launcher does and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants, as NavigationTest shows, MainActivity finishes and opens
        // ReqLocActivity instead of the tracking screen.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        print(controller.get().getWindow().getDecorView());
        // Cancelled here, as in the other tests, so the activity's timer stops when the test ends.
        controller.get().MainTimer.cancel();
    }

    /**
     * Buttons are TextViews too, so their labels are printed along with plain text.
     */
    static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
