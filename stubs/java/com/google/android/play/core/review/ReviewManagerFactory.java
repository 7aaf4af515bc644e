/* Stand-in for Play In-App Review (com.google.android.play:review), a Play Store service that cannot be had here: the review flow reports that it cannot run, so the app falls back to its own rating dialog. Only the members the app calls. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // Always fails here, whereas Play's manager completes with a ReviewInfo when the
                // Play Store can show a review.
                return Tasks.forException(new IllegalStateException("In-app review is not available: no Play Store"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forException(new IllegalStateException("In-app review is not available: no Play Store"));
            }
        };
    }
}
