/*
 * Checks the rating prompts that appear when the main screen opens on the uploads tab, and the
 * draggable floating support button. Counters and flags in PreferenceStore decide which prompts
 * appear, and the test changes them between openings to step through a first showing, a repeat
 * showing, opting out, and the sticky prompt after purchases. The button test drags with synthetic
 * touch events, then checks the position saved in preferences and that the next screen reuses it.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.NewMainActivityTest;
import com.fenlanor.ui.activities.TicketListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AppConstants;
import app.data.PreferenceStore;
import app.dialog.AppRatingPromptDialog;
import testsupport.Accounts;
import testsupport.TestServer;

/** The rating prompts of the uploads tab, and the floating support button of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    /**
     * Used for preferences and for reading the started activity, because the store link is started
     * from the application context.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private PreferenceStore prefs;

    @Before
    public void logIn() {
        Accounts.loggedIn();
        prefs = PreferenceStore.getInstance(app);
        prefs.setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    private static List<Dialog> uploadsTabDialogs() {
        // Clears the dialog record so only dialogs from this opening are counted, then keeps only
        // the rating prompts.
        ShadowDialog.reset();
        NewMainActivityTest.open("goToUploads");
        TestServer.await(() -> true, 0);
        List<Dialog> prompts = new ArrayList<>(ShadowDialog.getShownDialogs());
        prompts.removeIf(d -> !(d instanceof AppRatingPromptDialog));
        return prompts;
    }

    @Test
    public void ratingPromptsShowWhenTheCountersSaySoAndStoreEachChoice() {
        prefs.setShowAppRatingDialogForPositiveAction(true); // as the player stores a top rating
        List<Dialog> shown = uploadsTabDialogs();
        // Play's in-app review can't run here: its error shows, and the app's own dialog is the fallback
        assertTrue(ShadowToast.showedToast("In-app review is not available: no Play Store"));
        // The first showing gives exactly one of the app's dialogs, raises its display count to 1
        // and clears the positive-action flag.
        assertEquals(1, shown.size());
        Dialog dialog = shown.get(0);
        assertEquals(1, prefs.getAppRatingTemporaryDialogDisplayCount());
        assertFalse(prefs.getShowAppRatingDialogForPositiveAction());
        // Already rated is hidden on the first showing.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_already_rated).getVisibility());
        dialog.findViewById(R.id.btn_rate_now).performClick();
        // Rate now opens the store listing for this package and closes the dialog.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // With the flag cleared, reopening the tab shows no prompt.
        assertEquals(0, uploadsTabDialogs().size());

        // shown before: the app's dialog too, now offering "already rated"; later asks again, no thanks stops it
        prefs.setShowAppRatingDialogForPositiveAction(true);
        shown = uploadsTabDialogs();
        assertEquals(2, shown.size());
        assertEquals(View.VISIBLE, shown.get(0).findViewById(R.id.btn_already_rated).getVisibility());
        // Maybe later leaves the opt-out off, while no thanks turns it on.
        shown.get(0).findViewById(R.id.btn_maybe_later).performClick();
        assertFalse(prefs.isDoNotShowTemporaryAppRatingDialog());
        shown.get(1).findViewById(R.id.btn_no_thanks).performClick();
        assertTrue(prefs.isDoNotShowTemporaryAppRatingDialog());

        // the sticky prompt, after a second purchase, until the user answers it
        prefs.setTotalPlanPurchaseCount(2);
        NewMainActivity screen = NewMainActivityTest.open("goToUploads");
        TestServer.await(() -> true, 0);
        View sticky = screen.findViewById(R.id.app_rating_sticky_prompt_layout);
        // A purchase count of 2 is enough to show the sticky prompt.
        assertEquals(View.VISIBLE, sticky.getVisibility());
        sticky.findViewById(R.id.btn_no_thanks).performClick();
        assertEquals(View.GONE, sticky.getVisibility());
        // No thanks hides the prompt and stores the opt-out, and the next screen keeps it hidden.
        assertTrue(prefs.isDoNotShowStickyAppRatingPrompt());
        screen = NewMainActivityTest.open("goToUploads");
        TestServer.await(() -> true, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.app_rating_sticky_prompt_layout).getVisibility());
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds one event at the given coordinates, dispatches it, recycles it, then advances the
        // main looper by a second so delayed work from the touch runs before the next step.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theSupportButtonStaysOnScreenWhenDraggedAndATapOpensTheTickets() {
        NewMainActivity screen = NewMainActivityTest.open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = screen.getWindow().getDecorView().findViewWithTag("contact_support_floating_button");
        View root = screen.findViewById(android.R.id.content);
        int width = screen.getResources().getDisplayMetrics().widthPixels;

        // dragged past the bottom right corner, it snaps to the right side, inside the screen's height
        touch(button, MotionEvent.ACTION_DOWN, 100, 300);
        touch(button, MotionEvent.ACTION_MOVE, width + 400, root.getHeight() + 400);
        touch(button, MotionEvent.ACTION_UP, width + 400, root.getHeight() + 400);
        // The saved position is stored as the text "x,y".
        String[] saved = prefs.getFloatingSupportButtonPosition().split(",");
        float x = Float.parseFloat(saved[0]);
        float y = Float.parseFloat(saved[1]);
        assertEquals(x, button.getX(), 0.5f);
        // The x coordinate is past the middle and the button's centre stays within the width, so
        // the button settled on the right side.
        assertTrue(saved[0], x > width / 2f && x + button.getWidth() / 2f < width);
        // The y coordinate is held so that the button's bottom edge meets the content root's
        // bottom.
        assertEquals(root.getHeight() - button.getHeight(), y, 0.5f);

        // the same place on the next screen
        NewMainActivity next = NewMainActivityTest.open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(x, next.getWindow().getDecorView().findViewWithTag("contact_support_floating_button").getX(), 0.5f);

        // Clears earlier starts so the next activity read comes from the tap.
        shadowOf(screen).clearNextStartedActivities();
        // A move of 3 pixels on each axis between down and up still counts as a tap and opens the
        // ticket list.
        touch(button, MotionEvent.ACTION_DOWN, x + 5, y + 5);
        touch(button, MotionEvent.ACTION_UP, x + 8, y + 8);
        assertEquals(TicketListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
