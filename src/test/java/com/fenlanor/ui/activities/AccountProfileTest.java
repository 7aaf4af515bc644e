/*
 * Drives NewMainActivity and CompleteProfileActivity under Robolectric for an account that is
 * already logged in, checking what the home screen's refresh writes into the PreferenceStore
 * session and what the profile screen sends back to the server's user record. Each test edits that
 * record through TestServer.store() before opening a screen, so the screen has to show or keep the
 * server's values. awaitStarted is how a test follows navigation between screens, and setUp wipes
 * the shared session so no test inherits another's login.
 */
package com.fenlanor.ui.activities;

import static com.fenlanor.ui.activities.AccountSignUpTest.fillProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import api.ApiUrls;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.PreferenceStore;
import testsupport.Accounts;
import testsupport.TestServer;

/** What a logged-in user does with the account: the home screen's refresh, profile completion, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    /**
     * The same PreferenceStore singleton the activities read, so what the screens save is asserted
     * here and what a test sets here is what the screens see.
     */
    private PreferenceStore session;

    @Before
    public void setUp() {
        TestServer.get();
        session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        // Wiped before every test because the singleton outlives a single test; without this a
        // login from an earlier test would carry over.
        session.clearAll();
        session.setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    private static Intent awaitStarted(android.app.Activity from, Class<?> type) {
        // A one-element array because the lambda can only capture effectively final locals; a
        // match found in one polling round is kept for the later rounds.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Drains every start recorded so far: non-matching intents are consumed and lost, and
            // when several match, the last one wins.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // An implicit intent has no component, so the comparison is made against null and
                // simply fails to match.
                if (type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A user who signed up with Skip (no profile fields), logged in as LoginActivity does. */
    private UserDetails loggedInAfterSkip() {
        // nanoTime makes each run's email new, so the sign-up is never refused as a duplicate of
        // an earlier account.
        String email = "skip." + System.nanoTime() + "@example.com";
        Accounts.post(ApiUrls.SIGN_UP, "first_name", "Sam", "last_name", "Skip", "email", email, "password", "Pass1234");
        UserDetails login = Accounts.post(ApiUrls.LOGIN_URL, "email", email, "password", "Pass1234");
        AppUtils.saveUserDetails(session, login, "", "");
        return login;
    }

    @Test
    public void homeRefreshStoresTheServersAnswerAndAnIncompleteProfileIsCompleted() {
        UserDetails login = loggedInAfterSkip();
        // The server's live map for this user; edits here change what the next request answers,
        // which is how the test gives the server a value the session does not yet hold.
        Map<String, Object> held = TestServer.store().users.get(login.id);
        held.put("free_downloads_left", "1");
        held.put("first_name", "Samuel");

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Intent complete = awaitStarted(main, CompleteProfileActivity.class);
        // The server holds the string "1" and the session returns the number 1, so the refresh
        // parses the count as it stores it.
        assertEquals(1, session.getFreeDownloadsLeft());
        assertEquals("Samuel", session.getFirstName());
        // Default false, so this passes only if the refresh opened the profile screen with the
        // update flag present and true, as the skipped sign-up left the profile incomplete.
        assertTrue(complete.getBooleanExtra("for_profile_update", false));

        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class, complete).setup().get();
        fillProfile(profile);
        profile.findViewById(R.id.btnContinue).performClick();
        awaitStarted(profile, NewMainActivity.class);
        assertEquals("1", held.get("is_profile_complete"));
        // fillProfile typed "15081992"; the field inserts the slashes, and that formatted text is
        // what reaches the server.
        assertEquals("15/08/1992", held.get("birth_date"));
        // fillProfile picks Other and types Translator in the extra field; the typed text, not
        // "Other", is stored as the type.
        assertEquals("Translator", held.get("user_type"));
        // Completing the profile must not change the login: the id and token stay as LOGIN_URL
        // returned them.
        assertEquals(login.id, session.getUserId());
        assertEquals(login.token, session.getToken());
    }

    @Test
    public void aProfileUpdateKeepsTheStoredCountryAndTheGenderPickedBeforeARotation() {
        UserDetails login = loggedInAfterSkip();
        Map<String, Object> held = TestServer.store().users.get(login.id);
        // Pre-fills every field but the gender, so the form opens with stored values and only the
        // gender needs picking.
        held.putAll(Map.of("birth_date", "15/08/1992", "country_code", "FR", "phone_country_code", "+33",
                "mobile_no", "612345678", "how_did", "Social media", "user_type", "Translator"));

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ActivityController<CompleteProfileActivity> profile =
                Robolectric.buildActivity(CompleteProfileActivity.class, awaitStarted(main, CompleteProfileActivity.class)).setup();
        profile.get().findViewById(R.id.edtGender).performClick();
        AccountSignUpTest.pickFromPopup(profile.get().getString(R.string.gender_female));
        // Destroys and rebuilds the activity as a rotation does; the gender picked above must
        // survive it, and the pre-filled country must not be reset by it.
        profile.recreate();
        profile.get().findViewById(R.id.btnContinue).performClick();
        awaitStarted(profile.get(), NewMainActivity.class);
        assertEquals("FR", held.get("country_code"));
        assertEquals("+33", held.get("phone_country_code"));
        assertEquals("Female", held.get("gender"));
        assertEquals("Translator", held.get("user_type"));
    }

    @Test
    public void logoutFromTheProfileScreenClearsTheSession() {
        Accounts.loggedIn();
        // Set after Accounts.loggedIn() so the home tour counts as seen whatever that call wrote
        // to the session.
        session.setHomeSpotlight(true);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.menu_profile).performClick();
        // The profile tab's view is loaded after the click; the logout row exists only once it
        // has.
        TestServer.await(() -> main.findViewById(R.id.tv_logout) != null);
        // as for a user: the tap comes once the home and profile refreshes' progress dialogs are gone
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        main.findViewById(R.id.tv_logout).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.confirm_logout_title), shadowOf(confirm).getTitle().toString());
        // Cancelling the confirmation leaves the login untouched.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(session.hasUserId());

        main.findViewById(R.id.tv_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming clears the id and token, opens onboarding and finishes the home screen.
        awaitStarted(main, OnBoardingActivity.class);
        assertFalse(session.hasUserId());
        assertTrue(android.text.TextUtils.isEmpty(session.getToken()));
        assertTrue(main.isFinishing());
    }
}
