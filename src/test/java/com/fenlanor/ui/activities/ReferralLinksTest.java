/*
 * Tests the refer-and-earn screen and how DeepLinkReceiveActivity routes links. open sends a link
 * as a browsable VIEW intent, asserts the package manager resolves it to DeepLinkReceiveActivity,
 * then builds that screen so a test can read which screen it started. The first test goes
 * round-trip: the invite text the refer screen shares has the app's message prefix stripped, and
 * the rest is opened as a link that must reach onboarding carrying the user's referral code.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.PreferenceStore;
import testsupport.Accounts;
import testsupport.TestServer;

/** Refer and earn, and the links the app makes: each opens the app's link screen, which routes it. */
@RunWith(RobolectricTestRunner.class)
public class ReferralLinksTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private UserDetails user;

    @Before
    public void logIn() {
        // The logged-in user's referal_code is what the refer screen must show and the shared link
        // must carry.
        user = Accounts.loggedIn();
    }

    /** Opens the link as a tap on it does (the manifest picks the screen); returns the screen it then starts. */
    private Activity open(String link) {
        // BROWSABLE is the category a tap in a browser adds, so resolution follows the same intent
        // filters.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        // Fails if the manifest sends the link to any other screen.
        assertEquals(DeepLinkReceiveActivity.class.getName(), handler.activityInfo.name);
        Activity screen = Robolectric.buildActivity(DeepLinkReceiveActivity.class, view).setup().get();
        // The condition is already true; the started screen is read only after this call returns.
        TestServer.await(() -> true, 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void referAndEarnSharesALinkThatOpensOnboardingWithTheCode() {
        ReferAndEarnActivity refer = Robolectric.buildActivity(ReferAndEarnActivity.class).setup().get();
        // The title stays empty until the server answers, so its length is the signal that the
        // screen has loaded.
        TestServer.await(() -> text(refer, R.id.tvTitle).length() > 0);
        assertEquals("Invite your friends", text(refer, R.id.tvTitle));
        assertTrue(text(refer, R.id.txtMessage1).contains(user.referal_code));
        // A fresh account has no referrals yet.
        assertEquals("0 friends have joined with your code.", text(refer, R.id.txtMessage2));

        // Sending starts a chooser; the shared text is in the EXTRA_TEXT of the intent it wraps.
        refer.findViewById(R.id.btn_send_invite).performClick();
        TestServer.await(() -> true, 0);
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String prefix = app.getString(R.string.refer_app_message);
        assertTrue(message, message.startsWith(prefix));
        // Removing the refer_app_message prefix leaves the link, which must open onboarding with
        // the same code.
        Intent onboarding = shadowOf(open(message.substring(prefix.length()))).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals(user.referal_code, onboarding.getStringExtra("referral_code"));

        refer.findViewById(R.id.ivRedirect).performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(refer).getNextStartedActivity().getComponent().getClassName());

        // a session the server no longer knows gets the response error
        PreferenceStore.getInstance(app).setToken("expired");
        // A new screen is built after the token is replaced, so its request goes out with the
        // expired token.
        Robolectric.buildActivity(ReferAndEarnActivity.class).setup();
        TestServer.await(() -> ShadowToast.showedToast(app.getString(R.string.response_error_message)));
    }

    @Test
    public void linksWithoutACodeOrARouteAreHandledAsTheScreenImplies() {
        // a referral link without a code: onboarding without one, after a toast
        Intent onboarding = shadowOf(open("https://links.example/referral")).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertFalse(onboarding.hasExtra("referral_code"));
        // The invalid_referral_code toast comes with the code-less onboarding.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.invalid_referral_code)));
        // opened with no link at all: onboarding without a code
        Activity bare = Robolectric.buildActivity(DeepLinkReceiveActivity.class).setup().get();
        TestServer.await(() -> true, 0);
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
        // After routing to onboarding, the link screen finishes itself.
        assertTrue(bare.isFinishing());
        // a link with no path, or one the screen doesn't know, leaves it open
        for (String unknown : new String[]{"https://links.example", "https://sharelinks.example/old-page"}) {
            Activity screen = open(unknown);
            // An unrouted link starts nothing and does not close the screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
    }
}
