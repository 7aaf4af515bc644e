/*
 * Receives the result of one product-details query started by PurchaseHelper. It logs the response
 * code and list size under the helper's tag, then passes the BillingResult and the list unchanged
 * to the caller's SkuDetailsListener when one was given.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

class SkuDetailsResponseListener implements ProductDetailsResponseListener {

    final PurchaseHelper.SkuDetailsListener skuDetailsListener;
    final PurchaseHelper purchaseHelper;

    SkuDetailsResponseListener(PurchaseHelper purchaseHelper, PurchaseHelper.SkuDetailsListener skuDetailsListener) {
        this.purchaseHelper = purchaseHelper;
        this.skuDetailsListener = skuDetailsListener;
    }

    @Override
    public void onProductDetailsResponse(BillingResult responseCode, List<ProductDetails> skuDetailsList) {
        Log.d(purchaseHelper.logTag, "getSkuDetails: " + responseCode.getResponseCode());
        // size is called before any check, so this line requires a non-null list.
        Log.d(purchaseHelper.logTag, "getSkuDetails: list size " + skuDetailsList.size());

        // A null SkuDetailsListener means the result is only logged.
        if (skuDetailsListener != null) {
            skuDetailsListener.onSkuDetailsResponse(responseCode, skuDetailsList);
        }
    }
}
