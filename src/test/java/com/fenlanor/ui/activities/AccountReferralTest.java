/*
 * Follows a referral code from an OnBoardingActivity intent extra through SignUpActivity and
 * CompleteProfileActivity to the server's records, and checks the social sign-in paths that end on
 * the onboarding screen. The held-device check is run twice with one code: first on the device
 * that already holds the referrer's account, then after ANDROID_ID is changed. Server records are
 * read and edited through AccountApi.byEmail and TestServer.store(), and the PreferenceStore
 * session is wiped before every test.
 */
package com.fenlanor.ui.activities;

import static com.fenlanor.ui.activities.AccountLoginTest.next;
import static com.fenlanor.ui.activities.AccountSignUpTest.signUpStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.PreferenceStore;
import app.dialog.CommonStateDialog;
import app.dialog.ReferralAlreadyUsedDialog;
import standin.server.AccountApi;
import testsupport.Accounts;
import testsupport.TestServer;

/** A referral link's code through onboarding and sign-up; Google and Facebook sign-in as they end here. */
@RunWith(RobolectricTestRunner.class)
public class AccountReferralTest {
    private PreferenceStore session;

    @Before
    public void setUp() {
        TestServer.get();
        session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        session.clearAll();
    }

    /**
     * Opens onboarding with the code as the referral_code extra, then waits until the screen's
     * check is over: either no dialog is showing any more, or the already-used dialog has come up.
     */
    private static OnBoardingActivity openWithReferral(String code) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity.class);
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class,
                intent.putExtra("referral_code", code)).setup().get();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof ReferralAlreadyUsedDialog);
        return onBoarding;
    }

    @Test
    public void referralCodeTravelsToSignUpOnANewDeviceAndIsDroppedOnAHeldOne() {
        Map<String, Object> referrer = AccountApi.byEmail(TestServer.store(), Accounts.signedUp());
        // The referrer's own code, read from the server record under the key the server uses.
        String code = (String) referrer.get("referal_code");

        // this device already holds an account (the referrer's): the dialog shows and the code is dropped
        OnBoardingActivity held = openWithReferral(code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReferralAlreadyUsedDialog);
        assertEquals(held.getString(R.string.referral_already_used),
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
        held.findViewById(R.id.tv_signup_btn).performClick();
        // The sign-up intent leaves the extra out entirely, so the code is dropped rather than
        // passed on.
        assertFalse(shadowOf(held).getNextStartedActivity().hasExtra("referral_code"));

        // a new phone: the code goes with sign-up to the server
        Settings.Secure.putString(held.getContentResolver(), Settings.Secure.ANDROID_ID, "new" + System.nanoTime());
        OnBoardingActivity fresh = openWithReferral(code);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReferralAlreadyUsedDialog);
        fresh.findViewById(R.id.tv_signup_btn).performClick();
        SignUpActivity signUp = next(fresh, SignUpActivity.class);
        // The code must arrive on SignUpActivity's intent unchanged.
        assertEquals(code, signUp.getIntent().getStringExtra("referral_code"));
        String email = "invited." + System.nanoTime() + "@example.com";
        CompleteProfileActivity profile = signUpStep(signUp, email);
        // Skip sends the sign-up without profile fields; the account appears on the server only
        // after this, hence the wait that follows.
        profile.findViewById(R.id.btnSkip).performClick();
        TestServer.await(() -> AccountApi.byEmail(TestServer.store(), email) != null);
        Map<String, Object> invited = AccountApi.byEmail(TestServer.store(), email);
        // The new account points at the referrer by id and stays incomplete because the profile
        // was skipped.
        assertEquals(referrer.get("id"), invited.get("referred_by"));
        assertEquals("0", invited.get("is_profile_complete"));
        // An Integer 1, not the string "1": assertEquals compares the boxed values, so the counter
        // must be stored as a number.
        assertEquals(1, referrer.get("referal_counter"));
    }

    @Test
    public void socialSignInEndsAsCancelledAndRegisterUserAnswers() {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onBoarding.findViewById(R.id.btn_fb).performClick();
        Dialog facebook = ShadowDialog.getLatestDialog();
        assertTrue(facebook instanceof CommonStateDialog);
        assertEquals(onBoarding.getString(R.string.facebook_is_disabled_msg),
                ((TextView) facebook.findViewById(R.id.tvMessage)).getText().toString());
        facebook.findViewById(R.id.btn_action).performClick();
        assertFalse(facebook.isShowing());

        onBoarding.findViewById(R.id.btn_google).performClick();
        Intent google = shadowOf(onBoarding).getNextStartedActivity();
        // The Google button starts its activity for a result; the same intent sits in both of the
        // shadow's records, and receiveResult needs it to route the cancel back.
        assertEquals(google, shadowOf(onBoarding).getNextStartedActivityForResult().intent);
        shadowOf(onBoarding).receiveResult(google, Activity.RESULT_CANCELED, null);
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A cancelled Google sign-in logs no one in and keeps onboarding open.
        assertFalse(session.hasUserId());
        assertFalse(onBoarding.isFinishing());

        // the server side of a social sign-in: a new user is registered and sent to complete the profile
        String email = "social." + System.nanoTime() + "@example.com";
        // Called directly, skipping the provider's screens; the uid and email are new on every run
        // so a new user is registered.
        onBoarding.registerUser("google-uid-" + System.nanoTime(), email, "Gia", "Rossi", true);
        Intent[] next = new Intent[1];
        // Assigns inside the condition so the polled intent is kept for the asserts that follow.
        TestServer.await(() -> (next[0] = shadowOf(onBoarding).getNextStartedActivity()) != null);
        assertEquals(CompleteProfileActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("for_profile_update", false));
        UserDetails registered = (UserDetails) next[0].getSerializableExtra("user_details_model");
        assertEquals(AccountApi.byEmail(TestServer.store(), email).get("id"), registered.id);
        assertEquals(registered.id, session.getUserId());
        // The server's token table maps the returned token to the new id, so the session holds a
        // token the server accepts.
        assertEquals(registered.id, TestServer.store().tokens.get(registered.token));
        assertNotNull(session.getToken());
    }
}
