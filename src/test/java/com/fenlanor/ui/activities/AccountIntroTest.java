/*
 * Walks the intro pager of OnBoardingDesignActivity with its action button and checks that a
 * logged-in user ends on NewMainActivity. A later launch of the intro goes straight there. setUp
 * clears the stored session first, so each test starts signed out with the intro not yet done.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlanor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.PreferenceStore;
import testsupport.Accounts;

/** The intro pager the launcher opens: through the cards to the next screen, and skipped once done. */
@RunWith(RobolectricTestRunner.class)
public class AccountIntroTest {
    private PreferenceStore session;

    @Before
    public void setUp() {
        session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        session.clearAll();
    }

    /** Walks the four cards with the action button and returns where the last one leads. */
    private Intent walkIntro() {
        OnBoardingDesignActivity intro = Robolectric.buildActivity(OnBoardingDesignActivity.class).setup().get();
        Button action = intro.findViewById(R.id.buttonOnBoardingAction);
        ViewPager2 pager = intro.findViewById(R.id.onboardingViewPager);
        // On cards 0 to 2 the button reads next. Each click moves one card, and idling the main
        // looper lets ViewPager2 settle before the current item is checked again.
        for (int card = 0; card < 3; card++) {
            assertEquals(card, pager.getCurrentItem());
            assertEquals(intro.getString(R.string.next), action.getText().toString());
            action.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.start), action.getText().toString());
        // The pager's fragments are tagged "f" plus the item id, so "f3" is the fourth card's
        // fragment, whose description is checked against obf_4.
        TextView description = intro.getSupportFragmentManager().findFragmentByTag("f3").requireView()
                .findViewById(R.id.textDescription);
        assertEquals(intro.getString(R.string.obf_4), description.getText().toString());
        // The click on the last card, labelled start, finishes the intro and starts the next
        // screen, which is returned to the caller.
        action.performClick();
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void loggedInUserLandsOnTheMainScreen() {
        Accounts.loggedIn();
        assertEquals(NewMainActivity.class.getName(), walkIntro().getComponent().getClassName());

        // The first walk marked the intro as done, so a fresh launch starts NewMainActivity
        // without showing the cards.
        OnBoardingDesignActivity again = Robolectric.buildActivity(OnBoardingDesignActivity.class).setup().get();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
