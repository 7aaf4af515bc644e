/* Stand-in for Play In-App Review (com.google.android.play:review), a Play Store service that cannot be had here: the review flow reports that it cannot run, so the app falls back to its own rating dialog. Only the members the app calls. */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
