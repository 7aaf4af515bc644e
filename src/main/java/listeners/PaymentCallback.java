/*
 * Two callbacks without arguments, so implementations must hold any state they need.
 */
package listeners;

/**
 * Buttons of ProcessingDialog while a job runs: "run in background" and the back key.
 */
public interface PaymentCallback {
    void onRunInBackground();

    void onBackRequested();
}
