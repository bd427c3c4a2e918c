/*
 * Covers the screens around tracking: the permission request when location is not granted, the
 * About and rate buttons, and leaving the app by pressing Back twice. Exit runs through
 * RateUsActivity, whose choices write MainActivity's static BackFromRateUs and NeverShowRateUs
 * flags, which MainActivity acts on when it resumes. Each screen is built with Robolectric from
 * the intent the previous one started, read from the shadow activity.
 */
package com.team.illusion.gps2calories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The permission screen, the about and rate buttons, and the exit flow through the rate-us screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Checks that the next started intent opens the app's store page; only the three flags named
     * are checked, others may be set too.
     */
    static void assertStoreLink(Activity activity) {
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.team.illusion.gps2calories", market.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(flags, market.getFlags() & flags);
    }

    @Test
    public void withoutPermissionTheRequestScreenAsksForIt() {
        // No permission is granted here, so MainActivity finishes and opens the permission screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReqLocActivity.class.getName(), next.getComponent().getClassName());

        ReqLocActivity req = Robolectric.buildActivity(ReqLocActivity.class, next).setup().get();
        req.findViewById(R.id.glabutton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(req).getLastRequestedPermission();
        assertEquals(ReqLocActivity.MY_PERMISSION_REQUEST_LOCATION, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // Clears intents started so far so later checks see only what the permission results
        // start.
        shadowOf(req).clearNextStartedActivities();

        req.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denied: the screen stays and starts nothing.
        assertFalse(req.isFinishing());
        assertNull(shadowOf(req).getNextStartedActivity());

        req.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granted: it finishes and reopens MainActivity.
        assertTrue(req.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(req).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutAndRateButtonsWorkWhileNotTracking() {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.AboutBtn).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutActivity.class, about).setup();
        main.findViewById(R.id.RateuBtn).performClick();
        assertStoreLink(main);

        // Once tracking has started, About and rate start nothing.
        main.findViewById(R.id.StartB).performClick();
        main.findViewById(R.id.AboutBtn).performClick();
        main.findViewById(R.id.RateuBtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.MainTimer.cancel();
    }

    @Test
    public void doubleBackOpensTheRateScreenAndNeverIsRemembered() {
        ActivityController<MainActivity> controller = MainActivityTest.start();
        MainActivity main = controller.get();
        main.onBackPressed();
        // The first Back only shows a hint toast.
        assertEquals(main.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), rate.getComponent().getClassName());

        RateUsActivity rateUs = Robolectric.buildActivity(RateUsActivity.class, rate).setup().get();
        rateUs.findViewById(R.id.never_btn).performClick();
        assertTrue(rateUs.isFinishing());
        // Pausing and resuming lets MainActivity act on the flags the rate screen set: it thanks
        // the user, finishes and drops its location listeners.
        controller.pause().resume();
        assertEquals(main.getString(R.string.thanks_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // After choosing never, a later launch finishes on a double Back without opening the rate
        // screen.
        MainActivity next = MainActivityTest.launch();
        next.onBackPressed();
        next.onBackPressed();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(next.isFinishing());
        assertEquals(next.getString(R.string.thanks_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRateChoiceFlagsTheExit() {
        // 0 stands for pressing Back instead of a button; never holds the NeverShowRateUs value
        // each choice must leave.
        int[] buttons = {R.id.rateus_btn, R.id.never_btn, R.id.later_btn, 0};
        boolean[] never = {true, true, false, false};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity.BackFromRateUs = false;
            // Each case starts from the opposite of the expected value, so the assertion proves
            // the choice wrote it.
            MainActivity.NeverShowRateUs = !never[i];
            RateUsActivity rateUs = Robolectric.buildActivity(RateUsActivity.class).setup().get();
            if (buttons[i] != 0) rateUs.findViewById(buttons[i]).performClick();
            else rateUs.onBackPressed();
            assertTrue(rateUs.isFinishing());
            // Every choice, Back included, flags the return from the rate screen.
            assertTrue(MainActivity.BackFromRateUs);
            assertEquals(never[i], MainActivity.NeverShowRateUs);
            // Rate also opens the store page.
            if (buttons[i] == R.id.rateus_btn) assertStoreLink(rateUs);
        }
    }
}
