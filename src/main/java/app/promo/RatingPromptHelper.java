/*
 * Handles app-rating prompts: it reads preference flags that decide whether a prompt may appear,
 * records the user's answers, opens the store listing and runs the Play in-app review flow. Each
 * answer handler appends a fixed suffix to a caller-supplied prefix, stores the event name and a
 * label in static fields, and sends them through logRatingEvent. Already-rated and no-thanks also
 * set a do-not-show flag for the prompt type given. requestInAppReview falls back to the app's own
 * dialog when the review flow cannot be obtained.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;

import app.dialog.AppRatingPromptDialog;

import com.fenlanor.modules.app.PaniniApp;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class RatingPromptHelper {

    public static final RatingPromptHelper INSTANCE = new RatingPromptHelper();

    /**
     * Overwritten by every answer handler and shared by all callers because they are static.
     */
    private static String lastEventName = "";
    private static String lastEventLabel = "";
    private RatingPromptHelper() {
    }

    public static final int PADDING_DP = 8;

    public void openPlayStoreListing(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // The market scheme is handled by the Play Store app; if nothing can handle it,
            // startActivity throws and the catch below prints the error.
            Uri uri = Uri.parse("market://details?id=" + PaniniApp.getInstance().getPackageName());
            Intrinsics.checkNotNullExpressionValue(uri, "parse(\"market://details?…Instance().packageName}\")");
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markRatingPromptShown(Context context, String activityNamePrefix) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityNamePrefix, "activityNamePrefix");
        // Example: the prefix "Home" gives the event "Home_ratingPromptDisplayed".
        String event = activityNamePrefix + "_ratingPromptDisplayed";
        lastEventName = event;
        String label = "ratingPromptDisplayed";
        lastEventLabel = label;
        logRatingEvent(context, event, label);
    }

    public boolean isRatingPromptAllowed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        // Returns the stored flag directly; onReviewFlowFinished clears it after a successful
        // review request.
        return pref.getShowAppRatingDialogForPositiveAction();
    }

    public boolean isRatingPromptBlocked(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        // True when the temporary-dialog do-not-show flag is unset, or when isRatingDisabled is
        // true; with that flag set and isRatingDisabled false it returns false.
        return (!pref.isDoNotShowTemporaryAppRatingDialog() || isRatingDisabled(context));
    }

    public boolean isRatingPromptDue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        // Needs at least 2 plan purchases and an unset sticky do-not-show flag, for example 2
        // purchases with the flag unset gives true, while 1 purchase or a set flag gives false.
        return pref.getTotalPlanPurchaseCount() >= 2 && (!pref.isDoNotShowStickyAppRatingPrompt() || isRatingDisabledForUser(context));
    }

    public void onAlreadyRatedClicked(Context context, String activityNamePrefix, AppConstants.RatingPromptType ratingPromptType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityNamePrefix, "activityNamePrefix");
        Intrinsics.checkNotNullParameter(ratingPromptType, "ratingPromptType");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        String event = activityNamePrefix + "_userClickedAlreadyRated";
        lastEventName = event;
        String label = "userClickedAlreadyRated";
        lastEventLabel = label;
        logRatingEvent(context, event, label);
        // Only the two named prompt types set a flag; any other type just logs the event.
        switch (ratingPromptType) {
            case StickyRatingLayout:
                pref.setDoNotShowStickyAppRatingPrompt(true);
                if ("16.0" == "15.0") {
                    pref.setStickyAppRatingPromptShownInProduction(true);
                }
                break;
            case TemporaryRatingDialog:
                pref.setDoNotShowTemporaryAppRatingDialog(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the event and sets no flag, so the prompt stays eligible to appear again.
     */
    public void onMaybeLaterClicked(Context context, String activityNamePrefix) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityNamePrefix, "activityNamePrefix");
        String event = activityNamePrefix + "_userClickedMaybeLater";
        lastEventName = event;
        String label = "userClickedMaybeLater";
        lastEventLabel = label;
        logRatingEvent(context, event, label);
    }

    /**
     * Changes the same flags as onAlreadyRatedClicked and differs only in the logged event and
     * label.
     */
    public void onNoThanksClicked(Context context, String activityNamePrefix, AppConstants.RatingPromptType ratingPromptType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityNamePrefix, "activityNamePrefix");
        Intrinsics.checkNotNullParameter(ratingPromptType, "ratingPromptType");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        String event = activityNamePrefix + "_userClickedNoThanks";
        lastEventName = event;
        String label = "userClickedNoThanks";
        lastEventLabel = label;
        logRatingEvent(context, event, label);
        switch (ratingPromptType) {
            case StickyRatingLayout:
                pref.setDoNotShowStickyAppRatingPrompt(true);
                if ("16.0" == "15.0") {
                    pref.setStickyAppRatingPromptShownInProduction(true);
                }
                break;
            case TemporaryRatingDialog:
                pref.setDoNotShowTemporaryAppRatingDialog(true);
                break;
            default:
                break;
        }
    }

    public void onRateNowClicked(Context context, String activityNamePrefix) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityNamePrefix, "activityNamePrefix");
        // The store is opened first; it catches its own failures, so the event below is still
        // logged.
        openPlayStoreListing(context);
        String event = activityNamePrefix + "_userClickedRateNow";
        lastEventName = event;
        String label = "userClickedRateNow";
        lastEventLabel = label;
        logRatingEvent(context, event, label);
    }

    public void logRatingEvent(Context context, String activityName, String activityLog) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        Intrinsics.checkNotNullParameter(activityLog, "activityLog");
        AppUtils.logTrackEvent(context, activityName, activityLog);
    }

    public boolean isRatingDisabledForUser(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        // The preferences are fetched but not consulted, and false is returned, so the OR branch
        // in isRatingPromptDue does not change its result.
        return false;
    }

    public boolean isRatingDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore pref = PreferenceStore.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(context)");
        return false;
    }

    public void showRatingDialog(Context context, AppRatingPromptDialog.RatingPromptListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        try {
            // Any exception from building or showing the dialog is printed and dropped.
            new AppRatingPromptDialog(context, listener).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestInAppReview(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        PreferenceStore pref = PreferenceStore.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(pref, "getInstance(activity)");
        final ReviewManager inAppReviewManager = ReviewManagerFactory.create(activity);
        Intrinsics.checkNotNullExpressionValue(inAppReviewManager, "create(activity)");
        // The request is asynchronous; its outcome arrives in onReviewFlowFinished on completion.
        Task<ReviewInfo> request = inAppReviewManager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(request, "inAppReviewManager.requestReviewFlow()");
        request.addOnCompleteListener(it -> onReviewFlowFinished(inAppReviewManager, activity, pref, it));
    }

    private static final void onReviewFlowFinished(ReviewManager inAppReviewManager, final Activity activity, PreferenceStore pref, Task<ReviewInfo> task) {
        Intrinsics.checkNotNullParameter(inAppReviewManager, "$inAppReviewManager");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(pref, "$prefs");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            // The preference updates below run right after launching, not after the flow finishes,
            // so the count and the cleared flag do not depend on what the user does.
            Task<Void> flow = inAppReviewManager.launchReviewFlow(activity, task.getResult());
            Intrinsics.checkNotNullExpressionValue(flow, "inAppReviewManager.launc…low(activity, reviewInfo)");
            flow.addOnCompleteListener(it -> onReviewRequestComplete(it));
            pref.setAppRatingTemporaryDialogDisplayCount(pref.getAppRatingTemporaryDialogDisplayCount() + 1);
            pref.setShowAppRatingDialogForPositiveAction(false);
            return;
        }
        // On failure no preference is changed, so isRatingPromptAllowed keeps its previous answer.
        Throwable error = task.getException();
        if (error != null) {
            error.printStackTrace();
        }
        // When getException() is null, the toast is skipped, but the fallback dialog is still shown.
        Throwable exception = task.getException();
        if (exception != null) {
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Fall back to the app's own rating dialog
        INSTANCE.showRatingDialog(activity, new EmptyRatingListener());
    }

    private static final void onReviewRequestComplete(Task<Void> it) {
        Intrinsics.checkNotNullParameter(it, "<anonymous parameter 0>");
        // The completed task carries no result value, so only a log line is written.
        ErrorLogger.logInfoTagged("AppRatingHelper", "In-app review request, addOnCompleteListener");
    }
}
