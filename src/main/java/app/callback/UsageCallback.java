/*
 * Single-method listener that screens implement to refresh minutes and plan after a purchase.
 */
package app.callback;

/**
 * Told when the user's minutes or plan changed (PaymentReceiver, "payment_state_change").
 */
public interface UsageCallback {
    void onUsageUpdated();
}
