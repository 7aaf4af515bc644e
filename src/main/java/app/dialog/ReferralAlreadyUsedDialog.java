/*
 * Message dialog that logs a "UserExitDialog" tracking event each time it is shown and closes when
 * primaryText is clicked. Touching outside does not close it, while back uses the default Dialog
 * handling.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.data.AppUtils;

import com.fenlanor.R;

import app.databinding.DialogUserExistBinding;

public class ReferralAlreadyUsedDialog extends Dialog {

    private final DialogUserExistBinding binding;
    private String analyticsMessage = "DIALOG SHOWN: This dialog just displays a message when user registers using a referral code, but the user has already availed the free minutes on same device before.";
    private Context context;

    public ReferralAlreadyUsedDialog(Context context) {
        super(context, R.style.alert_custom_dialog_theme);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full-width window whose height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(false);


        binding = DialogUserExistBinding.inflate(LayoutInflater.from(context));

        setContentView(binding.getRoot());


        binding.primaryText.setOnClickListener(this::onOkClicked);

        setOnShowListener(dialogInterface -> logDialogShown("UserExitDialog", dialogInterface));

    }

    private void onOkClicked(View v) {

        dismiss();

    }

    private void logDialogShown(String dialogName, DialogInterface dialogInterface) {


        // Logging errors are printed and swallowed so the dialog still shows.
        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), dialogName, analyticsMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
