package com.fenlanor.ui.activities;

import app.dialog.AppRatingPromptDialog;

/**
 * Closes the activity once the rating prompt is dismissed.
 */
public final class FinishCallback implements AppRatingPromptDialog.RatingPromptListener {
    final PlanComparisonActivity activity;

    FinishCallback(PlanComparisonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.finish();
    }
}
