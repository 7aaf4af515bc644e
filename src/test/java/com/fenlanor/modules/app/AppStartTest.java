/*
 * Follows a first start under Robolectric. The app reports the device to the test server and
 * stores session id 1. The intro pager is clicked through to its end, which starts
 * OnBoardingActivity. A second launch of the intro then finishes at once and starts another
 * screen.
 */
package com.fenlanor.modules.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlanor.R;
import com.fenlanor.ui.activities.OnBoardingActivity;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.PreferenceStore;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Uses the launcher intent of the app's own package, so the intro gets the same intent a
     * home-screen tap would. setup() then takes the activity through to resumed.
     */
    private static Activity launch() {
        Context app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(OnBoardingDesignActivity.class, intent).setup().get();
    }

    @Test
    public void startReportsTheDeviceCountsTheSessionAndShowsTheIntroUntilItIsDone() {
        Context app = ApplicationProvider.getApplicationContext();
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        assertEquals("1", prefs.getUserSessionId());
        // The device report is sent asynchronously, so the test polls the server's device map,
        // keyed by ANDROID_ID, before reading app_version_latest.
        TestServer.await(() -> TestServer.store().devices.containsKey(deviceId));
        assertEquals("16.0", TestServer.store().devices.get(deviceId).get("app_version_latest"));

        Activity intro = launch();
        ViewPager2 pager = intro.findViewById(R.id.onboardingViewPager);
        View next = intro.findViewById(R.id.buttonOnBoardingAction);
        int pages = pager.getAdapter().getItemCount();
        // One click per page; idling the main looper lets each page change finish before the next
        // click, and the click on the final page ends the intro.
        for (int i = 0; i < pages; i++) {
            next.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(prefs.isUspDone());
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), started.getComponent().getClassName());

        // With isUspDone stored, this launch finishes itself and starts a screen without showing
        // the pager.
        Activity second = launch();
        assertTrue(second.isFinishing());
        assertNotNull(shadowOf(second).getNextStartedActivity());
    }
}
