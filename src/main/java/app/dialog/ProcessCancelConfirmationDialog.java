/*
 * Confirmation shown over a running job with three choices: cancel the job, keep it running in the
 * background, or just close this dialog. Back and touches outside also close it, and neither calls
 * a listener method. A tracking event is logged each time it is shown.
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

import app.databinding.ProcessCancelDialogBinding;

import listeners.ProcessCancelListener;

public class ProcessCancelConfirmationDialog extends Dialog {

    private Context context;
    private ProcessCancelDialogBinding binding;

    private final ProcessCancelListener listener;
    private String analyticsMessage = "DIALOG SHOWN: The user clicked back button during Video processing dialog, this dialog asks user if they really wants to cancel the process or put the app in background instead";

    public ProcessCancelConfirmationDialog(Context context, ProcessCancelListener listener) {
        super(context, R.style.custom_dialog_theme);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ProcessCancelDialogBinding.inflate(LayoutInflater.from(context));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(binding.getRoot());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnShowListener(dialogInterface -> logDialogShown("ProcessCancelConfirmationDialog", dialogInterface));

        bindButtons();

    }

    private void bindButtons() {
        binding.btnCancelProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener this button does nothing, not even dismiss. With one, the
                // dialog closes before onCancelProcess runs.
                if (listener != null) {
                    dismiss();
                    listener.onCancelProcess();
                }
            }
        });

        binding.btnRunInBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always dismisses, then notifies the listener only if one was given.
                dismiss();
                if (listener != null) {
                    listener.onRunInBackground();
                }
            }
        });

        binding.btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Analytics errors are printed and swallowed so showing is not interrupted.
     */
    private void logDialogShown(String dialogName, DialogInterface dialogInterface) {
        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), dialogName, analyticsMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
