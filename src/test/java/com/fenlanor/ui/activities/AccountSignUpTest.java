/*
 * Drives sign-up from OnBoardingActivity: SignUpActivity's form and its email checks, then
 * CompleteProfileActivity, whose Continue or Skip sends the account to the server. The static
 * helpers are shared with the other account tests: signUpStep gets a user as far as the profile
 * screen, fillProfile fills that screen the way a user would through menus and pickers, and
 * pickFromPopup reaches popup windows that no activity's view tree contains. Assertions read the
 * server's record through AccountApi.byEmail and the session through PreferenceStore, which setUp
 * wipes before each test.
 */
package com.fenlanor.ui.activities;

import static com.fenlanor.ui.activities.AccountLoginTest.awaitNext;
import static com.fenlanor.ui.activities.AccountLoginTest.next;
import static com.fenlanor.ui.activities.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import api.ApiUrls;
import app.data.PreferenceStore;
import standin.server.AccountApi;
import testsupport.Accounts;
import testsupport.TestServer;

/** Sign-up from the onboarding screen: the form, the email check, profile completion and SIGN_UP. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {
    private PreferenceStore session;

    @Before
    public void setUp() {
        TestServer.get();
        session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        session.clearAll();
    }

    /** Clicks the item with this text in the newest popup list on screen (menus, drop-downs). */
    static void pickFromPopup(String text) {
        // Lets the click that opened the popup finish, so its window is attached before the window
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Popup windows hang off WindowManagerGlobal rather than an activity, so its private list
        // of root views is read by reflection; the last root added is the newest window.
        Object windows = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AccountSignUpTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        ListView list = findList(roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so the adapter's item objects must print
            // as their label text.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A null view is passed; the list's item-click listener gets only the position and
                // id.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                // Runs the work the selection posted before the caller inspects the field.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /**
     * Depth-first and preorder: the first ListView met wins, so a popup with nested lists yields
     * its outermost one.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Null when the TextInputLayout shows no error, so assertNotNull on it means the field was
     * refused.
     */
    static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /** Fills the profile form as a user does: date, gender menu, country picker, phone, source and type. */
    static void fillProfile(CompleteProfileActivity profile) {
        type(profile, R.id.edtBirthDate, "15081992");
        // Eight typed digits become dd/MM/yyyy, with the slashes inserted by the field.
        assertEquals("15/08/1992", ((EditText) profile.findViewById(R.id.edtBirthDate)).getText().toString());
        profile.findViewById(R.id.edtGender).performClick();
        pickFromPopup(profile.getString(R.string.gender_female));
        profile.findViewById(R.id.edtCountry).performClick();
        // The country field opens the picker's dialog; it is dismissed and the country set on the
        // CountryCodePicker directly, whose change must fill the field with the dial code, "+91"
        // for IN.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        ((CountryCodePicker) profile.findViewById(R.id.ccp)).setCountryForNameCode("IN");
        assertEquals("+91", ((EditText) profile.findViewById(R.id.edtCountry)).getText().toString());
        type(profile, R.id.edtPhone, "9876543210");
        profile.findViewById(R.id.edtSource).performClick();
        pickFromPopup("Social media");
        profile.findViewById(R.id.edtUserType).performClick();
        // Choosing Other reveals a free-text field; its text, Translator, is what the server
        // stores as the user type.
        pickFromPopup("Other");
        type(profile, R.id.edtUserTypeOther, "Translator");
    }

    private SignUpActivity openSignUp(Intent intent) {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        onBoarding.findViewById(R.id.tv_signup_btn).performClick();
        // next comes from AccountLoginTest and yields the SignUpActivity that the sign-up button
        // started.
        return next(onBoarding, SignUpActivity.class);
    }

    /** Fills the first sign-up step and sends it; returns the profile screen it opens. */
    static CompleteProfileActivity signUpStep(SignUpActivity signUp, String email) {
        type(signUp, R.id.edtFirstName, "Ada");
        type(signUp, R.id.edtLastName, "Lovelace");
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, "Pass1234");
        // This click alone puts no account on the server: signUpFormRules finds none after a
        // refused Continue, and the referral test waits for the account only after Skip.
        signUp.findViewById(R.id.tvSignUp).performClick();
        Intent profile = awaitNext(signUp);
        assertEquals(CompleteProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Sign-up finishes itself, so Back from the profile screen does not return to the form.
        assertTrue(signUp.isFinishing());
        return Robolectric.buildActivity(CompleteProfileActivity.class, profile).setup().get();
    }

    @Test
    public void signUpThroughProfileCompletionLeadsToLogin() {
        String email = "ada." + System.nanoTime() + "@example.com";
        CompleteProfileActivity profile = signUpStep(openSignUp(new Intent()), email);
        fillProfile(profile);
        profile.findViewById(R.id.btnContinue).performClick();

        // Waits for a dialog that has tv_message, so any other dialog shown on the way is passed
        // over.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.verification_mail_detail),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        Map<String, Object> user = AccountApi.byEmail(TestServer.store(), email);
        assertEquals("Ada", user.get("first_name"));
        assertEquals("15/08/1992", user.get("birth_date"));
        assertEquals("Female", user.get("gender"));
        assertEquals("IN", user.get("country_code"));
        assertEquals("+91", user.get("phone_country_code"));
        assertEquals("9876543210", user.get("mobile_no"));
        assertEquals("Social media", user.get("how_did"));
        assertEquals("Translator", user.get("user_type"));
        // Continue with every field filled marks the profile complete in the same request.
        assertEquals("1", user.get("is_profile_complete"));
        // Sign-up does not log in; the account must still log in with its password, as LOGIN_URL's
        // success answer shows.
        assertFalse(session.hasUserId());
        assertEquals("success", Accounts.post(ApiUrls.LOGIN_URL, "email", email, "password", "Pass1234").getResult());

        // OK on the verification dialog leads to LoginActivity.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpFormRules() {
        SignUpActivity signUp = openSignUp(new Intent());
        // An empty form is refused field by field, and nothing is started.
        signUp.findViewById(R.id.tvSignUp).performClick();
        assertNotNull(error(signUp, R.id.textInputFirstName));
        assertNotNull(error(signUp, R.id.textInputLastName));
        assertNotNull(error(signUp, R.id.textInputEmail));
        assertNotNull(error(signUp, R.id.textInputPassword));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // a mistyped domain of the list gets a hint; tapping it takes the suggestion
        type(signUp, R.id.edtEmail, "ada@gmial.com");
        TextView hint = signUp.findViewById(R.id.edtEmailWarning);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(signUp.getString(R.string.did_you_mean, "ada@gmail.com"), hint.getText().toString());
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        assertEquals("ada@gmail.com", ((EditText) signUp.findViewById(R.id.edtEmail)).getText().toString());
        assertEquals(View.GONE, hint.getVisibility());
        // With a trailing dot the text is not matched as a slip of a listed domain, so no hint
        // shows.
        type(signUp, R.id.edtEmail, "ada@gmail.com.");
        assertEquals(View.GONE, hint.getVisibility());
        type(signUp, R.id.edtEmail, "ada@example.com"); // not a slip of a listed domain: no hint
        assertEquals(View.GONE, hint.getVisibility());

        // an email the server already holds is refused on the field
        String held = Accounts.signedUp();
        type(signUp, R.id.edtFirstName, "Ada");
        type(signUp, R.id.edtLastName, "Lovelace");
        type(signUp, R.id.edtEmail, held);
        type(signUp, R.id.edtPassword, "Pass1234");
        // Refused by the server: a toast, an error on the email field and no next screen.
        signUp.findViewById(R.id.tvSignUp).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Email", ((EditText) signUp.findViewById(R.id.edtEmail)).getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // the profile step requires every field on Continue
        CompleteProfileActivity profile = signUpStep(signUp, "grace." + System.nanoTime() + "@example.com");
        profile.findViewById(R.id.btnContinue).performClick();
        // All six profile fields are required; an error is set on each layout.
        for (int layout : new int[] {R.id.textInputBirthDate, R.id.textInputGender, R.id.textInputCountry,
                R.id.textInputPhone, R.id.textInputSource, R.id.textInputUserType}) {
            assertNotNull(error(profile, layout));
        }
        // Two digits are too short for a phone number, so the phone error stays even once the
        // field has text.
        type(profile, R.id.edtPhone, "12");
        profile.findViewById(R.id.btnContinue).performClick();
        assertNotNull(error(profile, R.id.textInputPhone));
        // Lets posted work run before the count, which must find no account with that email
        // prefix: a refused Continue sends nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TestServer.store().users.values().stream()
                .filter(u -> String.valueOf(u.get("email")).startsWith("grace.")).count());
    }
}
