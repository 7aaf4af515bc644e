/*
 * Two callbacks without arguments, one for each button of the confirmation dialog.
 */
package listeners;

/**
 * Choice made in ProcessCancelConfirmationDialog: stop the running job, or keep it going in the
 * background.
 */
public interface ProcessCancelListener {
    void onCancelProcess();

    void onRunInBackground();
}
