/*
 * A full-width, untitled dialog that shows either a failure message with an error icon or an HTML
 * message with a chosen text alignment, each with an optional action button. Both show methods set
 * logMessage before calling showSafely. The show listener registered in the constructor reads
 * logMessage when it fires, so the tracking event carries the text of the latest call. The views
 * are filled in after show is requested. Each call replaces the button's click listener, and the
 * button is hidden when no callback is passed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.data.AppUtils;

import com.fenlanor.R;

import app.databinding.DialogCommonStateBinding;

import listeners.ActionCallback;

public class CommonStateDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept to load the zoom animation and the error drawable.
     */
    private Context context;
    private final DialogCommonStateBinding binding;
    /**
     * Starts empty, and each show method overwrites it before showing, so the logged text always
     * belongs to the most recent show call.
     */
    private String logMessage = "";

    public CommonStateDialog(Context context) {
        super(context, R.style.custom_dialog_theme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Width fills the screen and height follows the content.
    getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        binding = DialogCommonStateBinding.inflate(LayoutInflater.from(context));
        setCanceledOnTouchOutside(true);
        setContentView(binding.getRootView());
        setOnShowListener(dialog -> logShown("CommonStateDialog", dialog));
    }

    /**
     * Loads R.anim.zoom_anim and starts it on the icon; showFailure calls this last, after the
     * icon is visible and its drawable and padding are set.
     */
    private void animateZoom(ImageView imageView) {
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.zoom_anim);
        imageView.startAnimation(anim);
    }

    /**
     * Any exception from the tracking call is caught and printed, so a logging failure cannot
     * break showing the dialog.
     */
    private void logShown(String screenName, DialogInterface dialog) {
        try {
            AppUtils.logTrackEvent(binding.getRootView().getContext(), screenName, logMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands btnAction itself to the callback rather than the clicked view v.
     */
    private void notifyActionClicked(ActionCallback action, View view) {
        action.onClick(binding.btnAction);
    }

    private void notifySecondaryClicked(ActionCallback action, View view) {
        action.onClick(binding.btnAction);
    }

    /**
     * Calls show only when the dialog is not already visible, so a second show call while it is
     * open only refreshes the content. Any exception thrown by show is printed instead of
     * propagated.
     */
    private void showSafely() {
        try {
            if(!isShowing()) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFailure(String message,
                            final ActionCallback action, String actionText) {

        logMessage = "DIALOG SHOWN: This dialog is shown to display a FAILURE message: " + message;
        showSafely();
        binding.tvMessage.setText(message);
        binding.ivIcon.setVisibility(View.VISIBLE);
        binding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_error_outline_24));
    binding.ivIcon.setPadding(30, 30, 30, 30); // Explicitly set padding in pixels

        if(action != null) {
            binding.btnAction.setVisibility(View.VISIBLE);
            binding.btnAction.setText(actionText);
            binding.btnAction.setOnClickListener(v -> notifyActionClicked(action, v));
        } else {
            binding.btnAction.setVisibility(View.GONE);
        }
        animateZoom((ImageView) binding.ivIcon);
    }

    public void showMessage(String message, Alignment horizontal,
                            final ActionCallback action, String actionText) {

        logMessage = "DIALOG SHOWN: This dialog is shown to display a message: " + message;
        showSafely();
        binding.ivIcon.setVisibility(View.GONE);

        // Maps the alignment to both gravity and text alignment. A null value falls through to the
        // final branch and is centered. RIGHT uses END, so in a right-to-left layout it lands on
        // the left edge.
        if (horizontal == Alignment.LEFT) {
            binding.tvMessage.setGravity(Gravity.START);
            binding.tvMessage.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        } else if (horizontal == Alignment.CENTER) {
            binding.tvMessage.setGravity(Gravity.CENTER);
            binding.tvMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if (horizontal == Alignment.RIGHT) {
            binding.tvMessage.setGravity(Gravity.END);
            binding.tvMessage.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        } else {
            binding.tvMessage.setGravity(Gravity.CENTER);
            binding.tvMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        // The message is parsed as HTML, so markup such as bold tags renders instead of showing as
        // raw text.
        binding.tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

        if(action != null) {
            binding.btnAction.setVisibility(View.VISIBLE);
            binding.btnAction.setText(actionText);
            binding.btnAction.setOnClickListener(v -> notifySecondaryClicked(action, v));
        } else {
            binding.btnAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Horizontal placements accepted by showMessage.
     */
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }
}
