/*
 * Rating-prompt listener that closes the activity it was given once the prompt is dismissed, so a
 * caller can finish only after the user answers the prompt.
 */
package com.fenlanor.ui.activities;

import android.app.Activity;

import app.dialog.AppRatingPromptDialog;

public final class FinishCallback implements AppRatingPromptDialog.RatingPromptListener {
        final Activity activity;

        FinishCallback(Activity oneClickUpgradeActivity) {
            this.activity = oneClickUpgradeActivity;
        }

        @Override
        public void onDismissed() {
            activity.finish();
        }
    }
