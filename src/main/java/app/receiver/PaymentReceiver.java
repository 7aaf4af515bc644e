/*
 * Bridges a local purchase broadcast to a screen by calling its UsageCallback.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.UsageCallback;

/**
 * Local broadcast receiver for "payment_state_change", sent after a purchase was stored; hands it
 * on to the screen's UsageCallback so that it shows the new minutes.
 */
public class PaymentReceiver extends BroadcastReceiver {
    private final UsageCallback callback;

    public PaymentReceiver(UsageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, a null intent and a receiver built without a callback are all ignored.
        if (intent != null && "payment_state_change".equals(intent.getAction()) && callback != null) {
            callback.onUsageUpdated();
        }
    }
}
