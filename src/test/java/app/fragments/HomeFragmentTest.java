/*
 * Robolectric tests that log in a user, put fields into that user's record on the test server,
 * open the main activity on its home tab and check what the home screen does with the server's
 * data. The setup keeps the user's server map so each test can change fields before the screen
 * asks for them. TestServer.await is used to wait until a condition holds, so checks run only
 * after the asynchronous loads and replies. The tests cover the usage meters, the earn-more
 * feedback dialog and its answer stored in UpcomingFeatures, the speed-test averages kept in
 * PreferenceStore, and which activity the dub button starts.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.NewMainActivityTest;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;
import com.fenlanor.ui.activities.VideoFeaturesActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AppConstants;
import app.data.PreferenceStore;
import app.dialog.EarnMoreTimeFeedbackDialog;
import standin.server.UpcomingFeatures;
import testsupport.Accounts;
import testsupport.TestServer;

/** Home: usage meters refreshed from the server, the earn-more feedback, the speed test, the dub button. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The account logged in before each test; its id keys both the server record and the stored
     * feedback answers.
     */
    private UserDetails user;
    /**
     * The map the server store holds for this user; a test puts fields into it so the next home
     * request returns them.
     */
    private Map<String, Object> onServer;
    private PreferenceStore prefs;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        onServer = TestServer.store().users.get(user.id);
        prefs = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        // Stored flag and static switch are set the same way before every test, because a static
        // field keeps its value between tests in one run.
        prefs.setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    /**
     * Casts the view with this id to TextView and returns its text; a view that is not a TextView
     * throws ClassCastException.
     */
    private static String text(NewMainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void metersShowWhatTheServerHolds() {
        // Durations are in milliseconds: 90000 ms is 90 s, shown as "01m 30s " with a trailing
        // space.
        onServer.put("free_duration", "90000");
        onServer.put("free_downloads_left", "1");
        NewMainActivity screen = NewMainActivityTest.open(null);
        TestServer.await(() -> text(screen, R.id.tv_free_mnt).equals("01m 30s "));
        // With no subscription or add-on fields the paid meter reads "0", and one download left
        // renders as "1 of 2 left".
        assertEquals("0", text(screen, R.id.tv_paid_mnt));
        assertEquals("1 of 2 left", text(screen, R.id.tv_free_dubs_count));

        // Paid time is the subscription and add-on time added up: 120000 + 60000 = 180000 ms,
        // which is 3 minutes, "03m 00s ".
        onServer.put("subscription_duration", "120000");
        onServer.put("addon_duration", "60000");
        // Leaving home and coming back makes the home tab load the user again, so it picks up the
        // new fields.
        screen.findViewById(R.id.menu_profile).performClick();
        screen.findViewById(R.id.menu_home).performClick();
        TestServer.await(() -> text(screen, R.id.tv_paid_mnt).equals("03m 00s "));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_free_dubs_counter).getVisibility());
    }

    @Test
    public void earnMoreFeedbackIsSentWhenTheServerAsks() {
        // The server flag "1" makes home open the dialog; after a successful answer the test
        // expects the flag back at "0".
        onServer.put("show_dub_time_earning_feedback", "1");
        NewMainActivity screen = NewMainActivityTest.open(null);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof EarnMoreTimeFeedbackDialog);
        EarnMoreTimeFeedbackDialog dialog = (EarnMoreTimeFeedbackDialog) ShadowDialog.getLatestDialog();
        // Submitting with nothing selected only shows a toast and does not send an answer.
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("Please choose at least one option before submitting", ShadowToast.getTextOfLatestToast());

        ((RadioButton) dialog.findViewById(R.id.rb_purchase_plan)).setChecked(true);
        dialog.findViewById(R.id.btn_submit_feedback).performClick();
        TextView message = dialog.findViewById(R.id.tv_message);
        TestServer.await(() -> message.getText().toString().equals(screen.getString(R.string.feedback_registered_successfully)));
        UpcomingFeatures features = TestServer.store().area(UpcomingFeatures.class);
        // The answer is stored under the user id and the feature id looked up by its name.
        assertEquals("purchase_plan", features.answers.get(user.id).get(features.idOf("dub_time_earning_feedback")));
        assertEquals("0", onServer.get("show_dub_time_earning_feedback"));
    }

    @Test
    public void anEarnMoreAnswerThatComesAfterLeavingHomeIsLetGo() {
        onServer.put("show_dub_time_earning_feedback", "1");
        NewMainActivity screen = NewMainActivityTest.open(null);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof EarnMoreTimeFeedbackDialog);
        // Cancelling still sends an answer, recorded as "abstained" in the wait below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        screen.findViewById(R.id.menu_profile).performClick();
        screen.getSupportFragmentManager().executePendingTransactions(); // home is gone before the answer comes
        UpcomingFeatures features = TestServer.store().area(UpcomingFeatures.class);
        TestServer.await(() -> "abstained".equals(features.answers.getOrDefault(user.id, Map.of())
                .get(features.idOf("dub_time_earning_feedback"))));
        // A further second of waiting lets the server reply run on the main thread after home is
        // gone; the test passes as long as nothing throws there.
        long answered = System.currentTimeMillis() + 1_000;
        TestServer.await(() -> System.currentTimeMillis() > answered); // the answer reaches the main thread
    }

    @Test
    public void speedTestStoresItsAverages() throws Exception {
        NewMainActivityTest.open(null);
        // The speed test needs a much longer wait limit; a non-empty ping average marks that
        // results were stored, then all three are checked. Each value must have two decimals and a
        // unit, e.g. "12.34 Mbps", and the first assertTrue argument prints the actual value on
        // failure.
        TestServer.await(() -> !prefs.getPingTimeAvg().isEmpty(), 60_000);
        assertTrue(prefs.getDownloadSpeedAvg(), prefs.getDownloadSpeedAvg().matches("\\d+\\.\\d\\d Mbps"));
        assertTrue(prefs.getUploadSpeedAvg(), prefs.getUploadSpeedAvg().matches("\\d+\\.\\d\\d Mbps"));
        assertTrue(prefs.getPingTimeAvg(), prefs.getPingTimeAvg().matches("\\d+\\.\\d\\d ms"));
    }

    @Test
    public void dubButtonOpensDubbingOrTheIntroFirst() {
        NewMainActivity screen = NewMainActivityTest.open(null);
        // Before the feature screen is marked done, the button starts the onboarding design
        // activity with isUserRecommendation set.
        screen.findViewById(R.id.btn_video).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnBoardingDesignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isUserRecommendation", false));

        prefs.setFeatureScreenDone(true);
        screen.findViewById(R.id.btn_video).performClick();
        // getNextStartedActivity removes the intent it returns, so this call sees only the start
        // caused by the second click.
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFeaturesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(VideoFeaturesActivity.extraAddAudio, false));
    }
}
