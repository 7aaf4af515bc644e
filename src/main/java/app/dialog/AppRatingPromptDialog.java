/*
 * Shows a non-cancelable rating prompt with four buttons. Each button passes its choice to
 * RatingPromptHelper under the same "AppRatingPromptDialog_rating_dialog" source name and then
 * dismisses the dialog. The constructor reads the stored display count and adds one, and that
 * number decides whether the already-rated button is visible. The new count is written back only
 * when the dialog is actually shown, together with clearing the positive-action flag. Every
 * dismissal reaches the caller through RatingPromptListener.onDismissed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import app.data.AppConstants;
import app.data.PreferenceStore;

import com.fenlanor.R;

import app.databinding.DialogAppRatingPromptBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.promo.RatingPromptHelper;

public final class AppRatingPromptDialog extends Dialog {
    private final DialogAppRatingPromptBinding binding;
    private final RatingPromptListener listener;

    /**
     * Number of this showing: the stored count plus one, computed once at construction.
     */
    private int launchCount;
    private PreferenceStore preferences;
    private static final String TAG = "AppRatingPromptDialog";

    public static final Companion companion = new Companion(null);
    public static final int SPACING = 8;

    public AppRatingPromptDialog(Context context, RatingPromptListener ratingDialogListener) {
        super(context, R.style.custom_dialog_theme);
        this.listener = ratingDialogListener;
        setCancelable(false);
        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView; the
        // layout -1/-2 means match-parent width and wrap-content height.
        requestWindowFeature(1);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
        DialogAppRatingPromptBinding dialogAppRatingPromptBindingInflate = DialogAppRatingPromptBinding.inflate(getLayoutInflater());
        this.binding = dialogAppRatingPromptBindingInflate;
        setContentView(dialogAppRatingPromptBindingInflate.getRootView());
        PreferenceStore preferenceStoreGetInstance = PreferenceStore.getInstance(context);
        this.preferences = preferenceStoreGetInstance;
        // Example: a stored count of 0 gives 1 for a first showing, and a stored 3 gives 4.
        this.launchCount = preferenceStoreGetInstance.getAppRatingTemporaryDialogDisplayCount() + 1;
        // The count is saved on show rather than here, so building the dialog without showing it
        // does not advance the count.
        setOnShowListener(dialogInterface -> onDialogShown(this, context, dialogInterface));
        bindButtons();
        updateRemindLaterVisibility();
    }

    /**
     * Saves launchCount as the new stored count so the next construction starts from it. It also
     * turns off the show-for-positive-action flag and then reports the showing to the helper.
     */
    private static final void onDialogShown(AppRatingPromptDialog appRatingPromptDialog, Context context, DialogInterface dialogInterface) {
        appRatingPromptDialog.preferences.setAppRatingTemporaryDialogDisplayCount(appRatingPromptDialog.launchCount);
        appRatingPromptDialog.preferences.setShowAppRatingDialogForPositiveAction(false);
        RatingPromptHelper.INSTANCE.markRatingPromptShown(context, TAG + "_rating_dialog");
    }

    /**
     * Mapping: btnRateNow goes to helper.onRateNowClicked, btnNoThanks to
     * helper.onNoThanksClicked, btnAlreadyRated to helper.onAlreadyRatedClicked and btnMaybeLater
     * to helper.onMaybeLaterClicked. The helper methods match the button names even where the
     * local handler names differ.
     */
    private final void bindButtons() {
        final AppRatingPromptDialog appRatingPromptDialog = this;
        binding.btnRateNow.setOnClickListener(view -> onRateClicked(appRatingPromptDialog, view));
        binding.btnNoThanks.setOnClickListener(view -> onNotNowClicked(appRatingPromptDialog, view));
        binding.btnAlreadyRated.setOnClickListener(view -> onRemindLaterClicked(appRatingPromptDialog, view));
        binding.btnMaybeLater.setOnClickListener(view -> onNoThanksClicked(appRatingPromptDialog, view));
        setOnDismissListener(dialogInterface -> onDismissed(appRatingPromptDialog, dialogInterface));
    }

    /**
     * Every handler calls the helper first and then dismisses, so the helper runs while the dialog
     * is still showing and the listener's onDismissed comes after it.
     */
    private static final void onRateClicked(AppRatingPromptDialog appRatingPromptDialog, View view) {
        RatingPromptHelper ratingPromptHelper = RatingPromptHelper.INSTANCE;
        Context context = appRatingPromptDialog.getContext();
        ratingPromptHelper.onRateNowClicked(context, TAG + "_rating_dialog");
        appRatingPromptDialog.dismiss();
    }

    /**
     * This handler and onRemindLaterClicked pass TemporaryRatingDialog as the prompt type; the
     * rate-now and maybe-later handlers pass only the context and source name.
     */
    private static final void onNotNowClicked(AppRatingPromptDialog appRatingPromptDialog, View view) {
        RatingPromptHelper ratingPromptHelper = RatingPromptHelper.INSTANCE;
        Context context = appRatingPromptDialog.getContext();
        ratingPromptHelper.onNoThanksClicked(context, TAG + "_rating_dialog", AppConstants.RatingPromptType.TemporaryRatingDialog);
        appRatingPromptDialog.dismiss();
    }

    private static final void onRemindLaterClicked(AppRatingPromptDialog appRatingPromptDialog, View view) {
        RatingPromptHelper ratingPromptHelper = RatingPromptHelper.INSTANCE;
        Context context = appRatingPromptDialog.getContext();
        ratingPromptHelper.onAlreadyRatedClicked(context, TAG + "_rating_dialog", AppConstants.RatingPromptType.TemporaryRatingDialog);
        appRatingPromptDialog.dismiss();
    }

    private static final void onNoThanksClicked(AppRatingPromptDialog appRatingPromptDialog, View view) {
        RatingPromptHelper ratingPromptHelper = RatingPromptHelper.INSTANCE;
        Context context = appRatingPromptDialog.getContext();
        ratingPromptHelper.onMaybeLaterClicked(context, TAG + "_rating_dialog");
        appRatingPromptDialog.dismiss();
    }

    /**
     * The listener given to the constructor is called without a null check, so one must be
     * supplied.
     */
    private static final void onDismissed(AppRatingPromptDialog appRatingPromptDialog, DialogInterface dialogInterface) {
        appRatingPromptDialog.listener.onDismissed();
    }

    // The "already rated" option only appears once the prompt has been shown before.
    private final void updateRemindLaterVisibility() {
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. A stored count of 0 gives launchCount
        // 1, so the button is hidden; 2 or more shows it. This runs from the constructor, so the
        // choice is fixed before the first show.
        if (this.launchCount <= 1) {
            this.binding.btnAlreadyRated.setVisibility(8);
        } else {
            this.binding.btnAlreadyRated.setVisibility(0);
        }
    }

    /**
     * Tells the owner only that the prompt closed, not which button closed it.
     */
    public interface RatingPromptListener {
        void onDismissed();
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
