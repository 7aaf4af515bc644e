/*
 * Shows a paged walkthrough of picture-and-text cards with dot indicators and one action button.
 * onCreate picks one of two page sets from the "isUserRecommendation" extra: four onboarding cards
 * or three recommendation cards, and regular onboarding is skipped straight to home once its done
 * flag is stored. setupPager connects the adapter, adds one indicator per page and keeps
 * currentPage in step with the pager so the dots, button label and card content refresh. The
 * button moves one page forward and, on the last page, stores the matching flag and leaves.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.data.ErrorLogger;

import app.fragments.CardFragment;

import com.fenlanor.R;
import com.fenlanor.modules.models.OnBoardingModel;

import adapters.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingDesignActivity extends BaseActivity  {

    private AppCompatButton actionButton;
    private LinearLayout indicatorLayout;

    /**
     * Written by onPageSelected and read when scrolling settles, so the refresh uses the page the
     * pager landed on.
     */
    private int currentPage = 0;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Set from the intent extra in onCreate; chooses the page set and what the last button press
     * does.
     */
    private boolean isUserRecommendation = false;


    /**
     * A stored user id leads to the main screen, otherwise to the sign-in choices; finishAffinity
     * closes this activity and the ones below it in the task.
     */
    private void navigateToHome() {
        Intent intent;
        if (sessionStore.hasUserId()) {
            intent = new Intent(this, NewMainActivity.class);
        } else {
            intent = new Intent(this, OnBoardingActivity.class);
        }
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Asks the feature screen for both audio and subtitles; only this activity is finished.
     */
    private void openVideoFeatures() {
        Intent intent = new Intent(this, VideoFeaturesActivity.class);
        intent.putExtra(VideoFeaturesActivity.extraAddAudio, true);
        intent.putExtra(VideoFeaturesActivity.extraAddSubtitles, true);
        startActivity(intent);
        finish();
    }

    /**
     * With four pages, a press on index 2 moves to 3; on index 3, 3 + 1 < 4 fails and the flow
     * ends.
     */
    private void onActionClick(ViewPager2 pager, View v) {
        if (pager.getCurrentItem() + 1 < pagerAdapter.getItemCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            // Recommendation mode stores the feature-screen flag and leaves the onboarding flag
            // unchanged.
            if (isUserRecommendation) {
                // user recommendation mode, do not update the onboarding flag or launch normal home
                sessionStore.setFeatureScreenDone(true);
                openVideoFeatures();
            } else {
                sessionStore.setUspDone(true);
                navigateToHome();
            }
        }
    }

    /**
     * Every child of indicatorLayout is cast to ImageView, so the layout must hold only the views
     * added by addIndicators.
     */
    private void updateIndicators(int position) {
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                        getApplicationContext(),
                        R.drawable.onboarding_indicator_active));
            } else {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                        getApplicationContext(),
                        R.drawable.onboarding_indicator_inactive));
            }
        }

        // The last page shows "start" instead of "next"; with four pages that is position 3.
        if (position == pagerAdapter.getItemCount() - 1) {
            actionButton.setText(getResources().getString(R.string.start));
        } else {
            actionButton.setText(getResources().getString(R.string.next));
        }
    }

    /**
     * Adds one inactive dot per adapter page, so pagerAdapter must be built first;
     * updateIndicators marks the active one.
     */
    private void addIndicators() {
        int itemCount = pagerAdapter.getItemCount();
        ImageView[] indicators = new ImageView[itemCount];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes pixels, so the gap does not scale with screen density.
        layoutParams.setMargins(8, 0, 8, 0);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(ContextCompat.getDrawable(
                    getApplicationContext(),
                    R.drawable.onboarding_indicator_inactive
            ));
            indicators[i].setLayoutParams(layoutParams);
            indicatorLayout.addView(indicators[i]);
        }
    }

    /**
     * Builds four onboarding cards, each with a picture and two strings, in display order.
     */
    private void setupOnboardingPages() {
        OnBoardingModel item1 = new OnBoardingModel(
                R.drawable.anim_1,
                getResources().getString(R.string.obf_1),
                getResources().getString(R.string.obf_1_1)
        );

        OnBoardingModel item2 = new OnBoardingModel(
                R.drawable.anim_2,
                getResources().getString(R.string.obf_2),
                getResources().getString(R.string.obf_2_1)
        );

        OnBoardingModel item3 = new OnBoardingModel(
                R.drawable.anim_3,
                getResources().getString(R.string.obf_3),
                getResources().getString(R.string.obf_3_1)
        );

        OnBoardingModel item4 = new OnBoardingModel(
                R.drawable.anim_4,
                getResources().getString(R.string.obf_4),
                getResources().getString(R.string.obf_4_1)
        );

        List<CardFragment> fragments = new ArrayList<>();
        fragments.add(CardFragment.newInstance(item1));
        fragments.add(CardFragment.newInstance(item2));
        fragments.add(CardFragment.newInstance(item3));
        fragments.add(CardFragment.newInstance(item4));
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
    }

    private void setupPager() {
        ViewPager2 pager = findViewById(R.id.onboardingViewPager);
        pager.setAdapter(pagerAdapter);

        // The dots must exist before updateIndicators(0) colors the first one and sets the button
        // label.
        addIndicators();
        updateIndicators(0);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Refreshes the dots and binds the card only once a swipe or jump has settled,
                // using the page stored by onPageSelected.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    updateIndicators(currentPage);
                    CardFragment currentFragment = (CardFragment) pagerAdapter.getFragments().get(currentPage);
                    currentFragment.bindOnBoardingContent();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;

                ErrorLogger.logInfo("PAGER=> onPageSelected " + currentPage);
                // Page 0 is refreshed as soon as it is selected instead of waiting for scrolling
                // to settle.
                if (currentPage == 0) {
                    updateIndicators(currentPage);
                    CardFragment currentFragment = (CardFragment) pagerAdapter.getFragments().get(currentPage);
                    currentFragment.bindOnBoardingContent();
                }
            }
        });

        actionButton.setOnClickListener(v -> {
            onActionClick(pager, v);
        });
    }

    /**
     * Builds three cards with an empty second text, used when the intent asks for user
     * recommendations.
     */
    private void setupUserRecommendationPages() {
        OnBoardingModel item1 = new OnBoardingModel(
                R.drawable.anim_5,
                getResources().getString(R.string.user_rec_1),
                ""
        );

        OnBoardingModel item2 = new OnBoardingModel(
                R.drawable.anim_6,
                getResources().getString(R.string.user_rec_2),
                ""
        );

        OnBoardingModel item3 = new OnBoardingModel(
                R.drawable.anim_7,
                getResources().getString(R.string.user_rec_3),
                ""
        );

        List<CardFragment> fragments = new ArrayList<>();
        fragments.add(CardFragment.newInstance(item1));
        fragments.add(CardFragment.newInstance(item2));
        fragments.add(CardFragment.newInstance(item3));
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_design_one);

        indicatorLayout = findViewById(R.id.layoutOnboardingIndicators);
        actionButton = findViewById(R.id.buttonOnBoardingAction);
        isUserRecommendation = getIntent().getBooleanExtra("isUserRecommendation", false);

        // Return at once so no pages are built for an activity that is already leaving.
        if (!isUserRecommendation && sessionStore.isUspDone()) {
            navigateToHome();
            return;
        }

        if (isUserRecommendation) {
            setupUserRecommendationPages();
        } else {
            setupOnboardingPages();
        }

        // Relies on pagerAdapter having been built by one of the setup methods above.
        setupPager();
    }
}
