/*
 * Robolectric tests of login and forgot password, starting from OnBoardingActivity and checking
 * both the screens and the session kept in PreferenceStore. Setup clears the stored session so
 * every test starts logged out. The package-visible helpers next, awaitNext and type can be used
 * by other activity tests: next checks and builds an activity that was started at once, awaitNext
 * waits for a start that follows a server reply, and type fills an EditText.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.PreferenceStore;
import standin.server.AccountApi;
import testsupport.Accounts;
import testsupport.TestServer;

/** Login and forgot password, from the onboarding screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private PreferenceStore session;

    @Before
    public void setUp() {
        TestServer.get();
        session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        // Without clearing, a session left by another test would make LoginActivity finish
        // immediately, as the first test shows.
        session.clearAll();
    }

    /**
     * getNextStartedActivity removes the intent, so each start can be taken once; a missing start
     * fails with the source activity's name, and the target is built with the real intent so its
     * extras reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent awaitNext(Activity from) {
        // A one-element array lets the lambda keep the intent it has just taken, since locals
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity openLogin() {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onBoarding.findViewById(R.id.tv_login_btn).performClick();
        return next(onBoarding, LoginActivity.class);
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() {
        // Accounts.signedUp creates an account with Accounts.PASSWORD and returns its email.
        String email = Accounts.signedUp();
        LoginActivity login = openLogin();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, Accounts.PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();

        Intent main = awaitNext(login);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // The stored user id must match the server's id for the email, and the stored token must
        // map to that same user.
        String userId = (String) AccountApi.byEmail(TestServer.store(), email).get("id");
        assertEquals(userId, session.getUserId());
        assertEquals(userId, TestServer.store().tokens.get(session.getToken()));
        assertEquals(email, session.getEmail());

        // a stored session skips the login screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusalsStayOnTheScreen() {
        LoginActivity login = openLogin();
        // With both fields empty, both input layouts show an error.
        login.findViewById(R.id.tvLogin).performClick();
        assertNotNull(((TextInputLayout) login.findViewById(R.id.textInputEmail)).getError());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.textInputPassword)).getError());

        // A malformed email gets an error while the one-character password "x" passes, so the
        // local password check only refuses an empty value.
        type(login, R.id.edtEmail, "not-an-email");
        type(login, R.id.edtPassword, "x");
        login.findViewById(R.id.tvLogin).performClick();
        assertNotNull(((TextInputLayout) login.findViewById(R.id.textInputEmail)).getError());
        assertNull(((TextInputLayout) login.findViewById(R.id.textInputPassword)).getError());

        // Valid input with the wrong password reaches the server; the refusal is a toast, no
        // activity starts and no user id is stored.
        type(login, R.id.edtEmail, Accounts.signedUp());
        type(login, R.id.edtPassword, "wrong-password");
        login.findViewById(R.id.tvLogin).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(session.hasUserId());
    }

    @Test
    public void forgotPasswordShowsTheResetDialogAndReturnsToLogin() {
        String email = Accounts.signedUp();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);

        // System.nanoTime makes an email that no signed-up account uses.
        type(forgot, R.id.edtEmail, "nobody." + System.nanoTime() + "@example.com");
        forgot.findViewById(R.id.tvForgotPassword).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account is registered with this email", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edtEmail, email);
        forgot.findViewById(R.id.tvForgotPassword).performClick();
        // The wait also needs tv_message in the dialog, so a dialog without that view does not end
        // the wait.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(forgot.getString(R.string.reset_password_msg),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The server records a reset request for the email.
        assertTrue(TestServer.store().area(AccountApi.Secrets.class).resetRequests.contains(email));
        // OK closes the dialog, starts LoginActivity and finishes the forgot-password screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }
}
