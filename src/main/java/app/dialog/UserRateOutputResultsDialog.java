/*
 * Collects a positive or negative rating, plus an optional text review when the rating is
 * negative, and reports both through RatingListener. The constructor sets up the layout, an
 * animated GIF, a radio-group listener that reveals the review box only for the negative choice,
 * and a submit handler. Submitting requires a selection. It then reports 1 for the positive button
 * and 0 for any other checked button, and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.data.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlanor.R;

import app.databinding.UserRateDialogBinding;

// This dialog is shown when playing a video for the first time. It asks for user feedback about the quality of the video output.
public class UserRateOutputResultsDialog extends Dialog {
    private static final String TAG = UserRateOutputResultsDialog.class.getSimpleName();

    private UserRateDialogBinding binding;
    private RatingListener listener;

    public UserRateOutputResultsDialog(Context context, RatingListener listener) {
        super(context, R.style.alert_custom_dialog_theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width fills the screen and height follows the content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        this.listener = listener;
        binding = UserRateDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        setOnShowListener(dialog -> logShown("UserRateOutputResultsDialog", dialog));

        // Load the animated image using Glide
        Glide.with(context)
                .asGif()
                .load(R.drawable.user_rate_output_animated)
                .apply(new RequestOptions().centerCrop())
                .into(binding.smileyImage);

        // Listen for rating changes
        binding.ratingGroup.setOnCheckedChangeListener(this::onRatingChanged);

        // Handle submit button click
        binding.continueButton.setOnClickListener(v -> onSubmitClicked(listener, context, v));
    }

    private void logShown(String screenName, DialogInterface dialog) {
        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), screenName, "DIALOG SHOWN: This dialog is shown when user play a video for the first time, to get the feedback on the output quality.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing anything other than negative clears the review and hides it, so text typed before
     * switching away is never submitted.
     */
    private void onRatingChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.radio_button_negative) binding.reviewEditText.setVisibility(View.VISIBLE);
        else {
            binding.reviewEditText.setText("");
            binding.reviewEditText.setVisibility(View.GONE);
        }
    }

    private void onSubmitClicked(RatingListener listener, Context context, View v) {
        // RadioGroup returns -1 when no button is checked, and in that case only a toast is shown.
        int checkedId = binding.ratingGroup.getCheckedRadioButtonId();
        if (checkedId != -1) {
            if (listener != null) {
                // The review is empty unless the negative choice is still checked, because
                // switching away clears it. A null Editable is reported as an empty string.
                listener.onRatingSubmitted(checkedId == R.id.radio_button_positive ? 1 : 0, binding.reviewEditText.getText() == null ? "" : binding.reviewEditText.getText().toString());
            }
            // The dialog closes even when no listener was given.
            dismiss(); // Close dialog after submitting
        } else {
            Toast.makeText(context, R.string.please_select_rating_before_submitting, Toast.LENGTH_SHORT).show();
        }
    }

    public interface RatingListener {
        void onRatingSubmitted(int rating, String message);
    }
}
