/*
 * Tests the main screen as the launcher reaches it. open runs OnBoardingDesignActivity with the
 * launch intent, takes the NewMainActivity intent it starts, optionally adds a redirectTo extra,
 * and builds the main screen from that intent. shown reads whichever fragment sits in
 * screen_container, and tab reads a tab label, whose count comes from what the test server holds.
 * The helpers are public and static, so other tests can reuse them.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AppConstants;
import app.data.PreferenceStore;
import app.fragments.ChipTabsFragment;
import app.fragments.HomeFragment;
import app.fragments.NotificationFragment;
import standin.server.Notifications;
import standin.server.Videos;
import testsupport.Accounts;
import testsupport.TestServer;

/** The main screen: tabs, badge counts from the server, redirects, back. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext()).setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    /** The launcher sends a logged-in user who saw the intro on to the main screen, opened with the given redirect. */
    public static NewMainActivity open(String redirectTo) {
        Application app = ApplicationProvider.getApplicationContext();
        // With this flag set, the launch goes past the intro straight to the main screen, which
        // the assertion below requires.
        PreferenceStore.getInstance(app).setUspDone(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = Robolectric.buildActivity(OnBoardingDesignActivity.class, launch).setup().get();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // With null, no redirect extra is added and the default tab opens.
        if (redirectTo != null) {
            main.putExtra("redirectTo", redirectTo);
        }
        return Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
    }

    public static Fragment shown(NewMainActivity screen) {
        // Called with a condition that already holds, so any effect comes from the await itself
        // rather than from waiting on a state.
        TestServer.await(() -> true, 0);
        return screen.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    /**
     * Title repeats the type; the map is passed as given to Notifications.add.
     */
    public static Map<String, Object> notification(String type, String description) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("type", type);
        fields.put("title", type);
        fields.put("description", description);
        return fields;
    }

    private static String tab(NewMainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndBadgesCountWhatTheServerHolds() {
        // Two notifications and one video should give the counts (2) and Videos (1).
        Notifications.add(TestServer.store(), user.id, notification("general", "one"));
        Notifications.add(TestServer.store(), user.id, notification("general", "two"));
        TestServer.store().area(Videos.class).add(TestServer.store(), user.id, new HashMap<>());
        NewMainActivity screen = open(null);
        assertTrue(shown(screen) instanceof HomeFragment);
        // Only the count suffix is checked for the notification tab, and the label has to wait for
        // the server's reply.
        TestServer.await(() -> tab(screen, R.id.menu_notification).endsWith("(2)"));
        assertEquals("Videos (1)", tab(screen, R.id.menu_upload));

        TestServer.store().area(Videos.class).add(TestServer.store(), user.id, new HashMap<>());
        // The broadcast makes the screen fetch the counts again, so the second video shows as
        // Videos (2) without reopening it.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("update_notification_count"));
        TestServer.await(() -> tab(screen, R.id.menu_upload).equals("Videos (2)"));

        screen.findViewById(R.id.menu_notification).performClick();
        assertTrue(shown(screen) instanceof NotificationFragment);
        // While its tab is open, the notification label drops its count.
        assertEquals("Notifications", tab(screen, R.id.menu_notification));
        // The first back returns from notifications to home, and only the second back, pressed on
        // home, finishes the screen.
        screen.onBackPressed();
        assertTrue(shown(screen) instanceof HomeFragment);
        assertTrue(!screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redirectsOpenTheirTab() {
        // Both NotificationFragment and ShareWebURL land on notifications, goToUploads on the chip
        // tabs, and an unknown value falls back to home.
        assertTrue(shown(open("NotificationFragment")) instanceof NotificationFragment);
        assertTrue(shown(open("ShareWebURL")) instanceof NotificationFragment);
        assertTrue(shown(open("goToUploads")) instanceof ChipTabsFragment);
        assertTrue(shown(open("somethingElse")) instanceof HomeFragment);
    }
}
