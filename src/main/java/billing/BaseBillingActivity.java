/*
 * Base activity that owns a PurchaseHelper for its lifetime: the helper is created in onCreate,
 * which starts the billing connection, and ended in onDestroy. The setup outcome is routed to the
 * abstract onSetupSuccess or onSetupFailure. The purchase, consume and acknowledge callbacks do
 * nothing unless a subclass overrides them. responseCodeName turns a numeric billing response code
 * into a readable name for logs.
 */
package billing;

import android.os.Bundle;

import app.data.ErrorLogger;

import com.fenlanor.ui.activities.BaseActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public abstract class BaseBillingActivity extends BaseActivity implements PurchaseHelper.PurchaseListener {

    private static final String TAG = "a";

    protected PurchaseHelper purchaseHelper;

    /**
     * Callback when service is connected successfully.
     */
    public abstract void onSetupSuccess();

    /**
     * Callback when failed to connect service.
     */
    public abstract void onSetupFailure();

    @Override
    public void onSetupFinished(int responseCode) {
        // 0 is the OK response code
        if (responseCode == 0) {
            ErrorLogger.logInfoTagged(TAG, "onServiceConnected success");
            onSetupSuccess();
        } else {
            ErrorLogger.logInfoTagged(TAG, "onServiceConnected failed");
            onSetupFailure();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {

    }

    @Override
    public void onPurchaseConsumed(BillingResult responseCode, Purchase purchase) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as both the Context and the listener, and the helper begins
        // connecting at once, so the setup result arrives later through onSetupFinished.
        purchaseHelper = new PurchaseHelper(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }

    @Override
    public void onPurchaseAcknowledged(BillingResult responseCode, Purchase purchase) {

    }

    /**
     * The name of a billing response code, for the purchase logs.
     */
    protected static String responseCodeName(int code) {
        // Codes without a case fall back to a generic name, for example 9 gives RESPONSE_CODE_9.
        switch (code) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            case 12: return "NETWORK_ERROR";
            default: return "RESPONSE_CODE_" + code;
        }
    }
}
