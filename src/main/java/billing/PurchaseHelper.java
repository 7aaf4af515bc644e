/*
 * Wraps a Play Billing client for one context and reports events to a single PurchaseListener. The
 * constructor builds the client with pending purchases enabled and starts connecting at once, and
 * it reports the outcome through onSetupFinished. Consume, product-detail queries and the purchase
 * flow go through executeWhenReady. That method runs the work immediately when the connected flag
 * is set, and otherwise starts a new connection and runs the work once setup finishes, whatever
 * the result. Purchase updates, acknowledgements and consumptions come back asynchronously and are
 * forwarded to the listener when one is set.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class PurchaseHelper {

    /**
     * SkuDetailsResponseListener logs under this tag, so the field is package-visible.
     */
    String logTag = "PurchaseHelper";

    public enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * connected changes only in the setup and disconnect callbacks. responseCode keeps the code of
     * the latest setup attempt, which notifySetupFinished reports.
     */
    private boolean connected;
    private int responseCode;
    private BillingClient billingClient;

    private Context context;

    /**
     * Package-visible so that ConsumeListener can read it when a consume response arrives.
     */
    PurchaseListener listener;

    public PurchaseHelper(Context activity, PurchaseListener listener) {
        this.context = activity;
        // The purchases listener is a lambda that reads the listener field only when called, so it
        // works even though the field is assigned afterwards.
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(createPurchasesListener()).build();
        this.listener = listener;

        // listener is assigned before this call, so the setup callback finds it set.
        startConnection(createSetupNotifier());
    }

    private void executeWhenReady(Runnable runnable) {
        // When connected is false, each call starts its own connection attempt. The runnable then
        // runs from onBillingSetupFinished whatever the response code is.
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private PurchasesUpdatedListener createPurchasesListener() {
        return (billingResult, purchases) -> notifyPurchasesUpdated(billingResult, purchases);
    }

    private Runnable createSetupNotifier() {
        return () -> notifySetupFinished();
    }

    public void acknowledgePurchase(Purchase input) {
        // State 1 is PURCHASED, so only purchased purchases that are not yet acknowledged are
        // sent. Any other purchase produces no callback, and this call goes to the client directly
        // without executeWhenReady.
        if (input.getPurchaseState() == 1 && !input.isAcknowledged()) {
            AcknowledgePurchaseParams params =
                    AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(input.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult responseCode) {
                    if (listener != null) {
                        // The listener receives the result whatever its code, along with the
                        // original purchase.
                        listener.onPurchaseAcknowledged(responseCode, input);
                    }
                }
            });
        }
    }

    public void consume(Purchase input) {
        executeWhenReady(() -> consumeNow(input));
    }

    private void consumeNow(Purchase input) {
        ConsumeParams params =
                ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(input.getPurchaseToken())
                        .build();

        // This local variable shadows the PurchaseListener field, and ConsumeListener reaches that
        // field through this helper.
        ConsumeListener listener = new ConsumeListener(this, input);
        billingClient.consumeAsync(params, listener);
    }

    public void endConnection() {
        // The client is ended and dropped only when it reports ready; otherwise the reference is
        // kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void notifyPurchasesUpdated(BillingResult responseCode, List purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(responseCode, purchases);
        }
    }

    private void notifySetupFinished() {
        if (listener != null) {
            listener.onSetupFinished(responseCode);
        }
    }

    public void querySkuDetails(ImmutableList<QueryProductDetailsParams.Product> skuList, SkuDetailsListener listener) {
        executeWhenReady(() -> querySkuDetailsNow(skuList, listener));
    }

    private void querySkuDetailsNow(ImmutableList skuList, SkuDetailsListener listener) {
        QueryProductDetailsParams params =
                QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(skuList)
                        .build();

        SkuDetailsResponseListener responseListener = new SkuDetailsResponseListener(this, listener);
        billingClient.queryProductDetailsAsync(params, responseListener);
    }

    public void launchFlow(final ProductDetails skuDetails, final String offerToken) {
        executeWhenReady(() -> launchFlowNow(offerToken, skuDetails));
    }

    private void launchFlowNow(final String offerToken, ProductDetails skuDetails) {
        ImmutableList changes;

        // With a null offerToken, the product params are built without setOfferToken.
        if (offerToken != null) {
            changes = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(skuDetails)
                            .setOfferToken(offerToken)
                            .build()
            );
        } else {
            changes = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(skuDetails)
                            .build()
            );
        }

        BillingFlowParams params = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(changes)
                .build();

        // The context given to the constructor must be an Activity here, or the cast throws
        // ClassCastException.
        billingClient.launchBillingFlow((Activity) context, params);
    }

    private void startConnection(Runnable runnable) {
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        Log.d(logTag, "onBillingSetupFinished: " + billingResult.getResponseCode());
                        // 0 is the OK response code
                        connected = billingResult.getResponseCode() == 0 ? true : false;

                        responseCode = billingResult.getResponseCode();
                        // The runnable is either the setup notifier from the constructor or queued
                        // work from executeWhenReady.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only the flag is cleared, and a new connection waits for the next
                        // executeWhenReady call.
                        connected = false;
                        Log.d(logTag, "onBillingServiceDisconnected: ");
                    }
                });
    }

    /**
     * onSetupFinished receives the raw integer code, while the other callbacks receive the full
     * BillingResult.
     */
    public interface PurchaseListener {
        void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases);

        void onPurchaseAcknowledged(BillingResult responseCode, Purchase purchase);

        void onPurchaseConsumed(BillingResult responseCode, Purchase purchase);

        void onSetupFinished(final int responseCode);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(BillingResult responseCode, List<ProductDetails> skuDetailsList);
    }
}
