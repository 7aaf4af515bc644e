/*
 * Receives the asynchronous result of one consume request made by PurchaseHelper. Only a zero
 * response code causes a log entry and a report of the original Purchase to the helper's listener,
 * and other codes produce no callback.
 */
package billing;

import app.data.ErrorLogger;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

class ConsumeListener implements ConsumeResponseListener {

    final Purchase purchase;
    final PurchaseHelper purchaseHelper;

    ConsumeListener(PurchaseHelper purchaseHelper, Purchase purchase) {
        this.purchaseHelper = purchaseHelper;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult responseCode, String outToken) {
        // 0 is the OK response code
        if (responseCode.getResponseCode() == 0) {
            ErrorLogger.logInfo("product consumed");

            // The helper's listener is read when the response arrives, not when the request was
            // made.
            if (purchaseHelper.listener != null) {
                purchaseHelper.listener.onPurchaseConsumed(responseCode, purchase);
            }
        }
    }
}
