/*
 * Resolves an incoming Firebase Dynamic Link and routes the user on. A "referral" link opens
 * onboarding with its referral_code, a "launchapp" link opens plain onboarding, and an
 * "inapp-share" link opens video playback for its video_id. A missing link or a resolution failure
 * falls back to onboarding without a code. Each branch that opens a screen also finishes this
 * activity.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import app.data.ErrorLogger;

import com.fenlanor.R;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.databinding.ActivityDeepLinkReceiveBinding;

public class DeepLinkReceiveActivity extends BaseActivity {

    private ActivityDeepLinkReceiveBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeepLinkReceiveBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());


        // Passing the activity to the listeners scopes them to its lifecycle, so they are dropped
        // once the activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::handleDeepLink)
                .addOnFailureListener(this, this::handleDeepLinkError);
    }


    private void openOnboarding(String referralCode) {
        Intent i = new Intent(this, OnBoardingActivity.class);
        if (referralCode != null) {
            i.putExtra("referral_code", referralCode);
        }
        startActivity(i);
        finish();
    }

    private void handleDeepLink(PendingDynamicLinkData pendingDynamicLinkData) {
        // With no data or no link this falls back to onboarding without a referral code.
        if (pendingDynamicLinkData == null || pendingDynamicLinkData.getLink() == null) {
            openOnboarding(null);
            return;
        }

        Uri deepLink = pendingDynamicLinkData.getLink();
        ErrorLogger.logInfo("FromIntent ==> " + deepLink);

        // Routing uses only the last path segment, so for a link ending in
        // /referral?referral_code=X the segment is "referral" and X is read from the query.
        String link = deepLink.getLastPathSegment();

        // A switch on a null String throws NullPointerException, so a path-less link is mapped to
        // "" first; a segment that matches no case opens nothing and leaves this activity open.
        switch (link == null ? "" : link) {
            case "referral":
                String referralCode = deepLink.getQueryParameter("referral_code");
                if (referralCode != null) {
                    openOnboarding(referralCode);
                } else {
                    Toast.makeText(context, R.string.invalid_referral_code, Toast.LENGTH_SHORT).show();
                    openOnboarding(null);
                }
                break;

            case "launchapp":
                openOnboarding(null);
                break;

            case "inapp-share":
                // A missing video_id parameter is passed on as a null extra.
                String videoId = deepLink.getQueryParameter("video_id");
                openPlayVideo(videoId);
                break;
        }
    }

    private void handleDeepLinkError(Exception e) {
        // A failed lookup is only logged, and the user still reaches onboarding.
        ErrorLogger.logInfo("Failure ==> " + e);

        openOnboarding(null);
    }

    private void openPlayVideo(String videoId) {
        Intent i = new Intent(this, PlayVideoActivity.class);
        i.putExtra("video_id", videoId);
        startActivity(i);
        finish();
    }
}
