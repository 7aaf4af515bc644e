/*
 * Non-cancelable dialog with a radio group of earn-more options. Submitting maps the checked
 * button to a fixed option string and passes it, with the dialog itself, to
 * EarnMoreTimeFeedbackListener. A separate button asks the listener for the earn-more action,
 * again passing the dialog. The caller can then drive the views through showState: a progress view
 * while it works, then a message with an OK view that dismisses. The dialog becomes cancelable
 * only when a message state is shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fenlanor.R;

import app.databinding.EarnMoreFeedbackDialogBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EarnMoreTimeFeedbackDialog extends Dialog {

    public static final Companion companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Kept for the Toast shown when submit is pressed with nothing selected.
     */
    private final Context context;
    private final EarnMoreTimeFeedbackListener listener;
    private EarnMoreFeedbackDialogBinding binding;

    public EarnMoreTimeFeedbackDialog(Context context, EarnMoreTimeFeedbackListener earnMoreTimeFeedbackDialogInterface) {
        super(context, R.style.custom_dialog_theme);
        this.context = context;
        this.listener = earnMoreTimeFeedbackDialogInterface;
        setCancelable(false);
        requestWindowFeature(1);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
        EarnMoreFeedbackDialogBinding earnMoreFeedbackDialogBindingInflate = EarnMoreFeedbackDialogBinding.inflate(getLayoutInflater());
        this.binding = earnMoreFeedbackDialogBindingInflate;
        setContentView(earnMoreFeedbackDialogBindingInflate.getRoot());
        bindButtons();
    }


    private final boolean hasSelection() {
        // RadioGroup reports -1 when no button is checked.
        return binding.rgFeedbackOptions.getCheckedRadioButtonId() != -1;
    }

    private final void bindButtons() {
        final EarnMoreTimeFeedbackDialog earnMoreTimeFeedbackDialog = this;
        // btnCancel triggers onEarnMoreRequested, tvOk only dismisses, and btnSubmitFeedback runs
        // the check in onSubmitClicked.
        binding.btnCancel.setOnClickListener(view -> onConfirmClicked(earnMoreTimeFeedbackDialog, view));
        binding.tvOk.setOnClickListener(view -> onCancelClicked(earnMoreTimeFeedbackDialog, view));
        binding.btnSubmitFeedback.setOnClickListener(view -> onSubmitClicked(earnMoreTimeFeedbackDialog, view));
    }

    private static final void onConfirmClicked(EarnMoreTimeFeedbackDialog dialog, View view) {
        dialog.listener.onEarnMoreRequested(dialog);
    }

    private static final void onCancelClicked(EarnMoreTimeFeedbackDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onSubmitClicked(EarnMoreTimeFeedbackDialog dialog, View view) {
        if (dialog.hasSelection()) {
            String option;
            // Example: with rb_purchase_plan checked, the listener gets "purchase_plan"; any other
            // checked id yields an empty string. The dialog is not dismissed here, which is left
            // to the listener.
            switch (dialog.binding.rgFeedbackOptions.getCheckedRadioButtonId()) {
                case R.id.rb_watch_ad:
                    option = "watch_ad";
                    break;
                case R.id.rb_purchase_plan:
                    option = "purchase_plan";
                    break;
                case R.id.rb_refer_and_earn:
                    option = "refer_and_earn";
                    break;
                case R.id.rb_none:
                    option = "none";
                    break;
                default:
                    option = "";
                    break;
            }
            dialog.listener.onFeedbackSubmitted(dialog, option);
        } else {
            // Duration 0 is Toast.LENGTH_SHORT; the dialog stays open so the user can pick an
            // option.
            Toast.makeText(dialog.context, "Please choose at least one option before submitting", 0).show();
        }
    }

    /**
     * Hides the option list and the progress view, then shows the text with the OK view, whose
     * click dismisses the dialog.
     */
    private final void showMessage(String str) {
        binding.tvMessage.setText(str);
        binding.llMain.setVisibility(8);
        binding.llProgress.setVisibility(8);
        binding.tvMessage.setVisibility(0);
        binding.tvOk.setVisibility(0);
    }

    /**
     * Hides the OK view along with everything else except the progress view; cancelability is left
     * as it was.
     */
    private final void showLoading() {
        binding.llMain.setVisibility(8);
        binding.llProgress.setVisibility(0);
        binding.tvMessage.setVisibility(8);
        binding.tvOk.setVisibility(8);
    }

    // State 1 shows the progress view; states 2 and 3 show the message and make the dialog cancelable.
    public final void showState(int i, String str) {
        // Any state other than 1, 2 or 3 leaves the views and cancelability unchanged.
        if (i != 1) {
            if (i == 2) {
                showMessage(str);
                setCancelable(true);
            } else if (i == 3) {
                showMessage(str);
                setCancelable(true);
            }
        } else {
            showLoading();
        }
    }

    public interface EarnMoreTimeFeedbackListener {
        /**
         * Receives the dialog so the implementer can call showState or dismiss on it.
         */
        void onEarnMoreRequested(EarnMoreTimeFeedbackDialog earnMoreTimeFeedbackDialog);

        void onFeedbackSubmitted(EarnMoreTimeFeedbackDialog earnMoreTimeFeedbackDialog, String str);
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
