/*
 * Gives the library tests one way in. uploadsTab starts the app from its launch intent as a
 * returning user and follows the intro activity to the main screen's uploads tab. shown reads the
 * fragment inside that tab. video and category seed the server store through LibraryData.
 * chooseMenuItem taps an item of the popup menu showing now, by finding the ListView inside the
 * popup and clicking the matching row.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;

import org.robolectric.Robolectric;

import app.data.CategoryManager;
import app.data.PreferenceStore;
import standin.server.LibraryData;
import testsupport.TestServer;

/** What the library tests share: the uploads tab opened from the launcher, server data, popup menus. */
final class LibraryScreens {
    private LibraryScreens() {
    }

    /** The launcher, as a logged-in user who saw the intro, then the main screen's uploads tab. */
    static NewMainActivity uploadsTab() {
        // CategoryManager is reset so that each test starts without state left by an earlier one.
        CategoryManager.clearInstance();
        Application app = ApplicationProvider.getApplicationContext();
        // With setUspDone and the home spotlight set, the intro activity goes on to the main
        // screen, whose intent is read from it below.
        PreferenceStore.getInstance(app).setUspDone(true);
        PreferenceStore.getInstance(app).setHomeSpotlight(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = Robolectric.buildActivity(OnBoardingDesignActivity.class, launch).setup().get();
        Intent main = shadowOf(intro).getNextStartedActivity();
        NewMainActivity screen = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
        screen.findViewById(R.id.menu_upload).performClick();
        TestServer.await(() -> true, 0);
        return screen;
    }

    /** The fragment the uploads tab shows now. */
    static Fragment shown(NewMainActivity screen) {
        TestServer.await(() -> true, 0);
        // The main screen holds a tab fragment in screen_container. The uploads tab shows its
        // current page in its own child container.
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.screen_container);
        return tabs.getChildFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    static String video(String userId, boolean isPublic) {
        return LibraryData.video(TestServer.store(), userId, isPublic);
    }

    static String category(String userId, String title, String privacy, String... videoIds) {
        return LibraryData.category(TestServer.store(), userId, title, privacy, videoIds);
    }

    /** Clicks the item of the popup menu showing now, as a tap on its row does. */
    static void chooseMenuItem(int itemId) {
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Popup rows are MenuItems, matched here by id. performItemClick runs the row's click
            // as a tap would.
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, adapter.getItemId(i));
                TestServer.await(() -> true, 0);
                return;
            }
        }
        // Reached only when no row has the id. Comparing the id with -1 makes the failure message
        // name the missing item.
        assertEquals("menu item shown", itemId, -1);
    }

    private static ListView listIn(View view) {
        // Searches depth-first for the first ListView under the popup's content view, returning
        // null if there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
