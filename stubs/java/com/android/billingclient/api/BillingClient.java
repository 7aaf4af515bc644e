// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing; Play billing
// can't be had here). It connects at once and answers product queries from a small catalogue, like a
// store console would hold: the products the server stand-in's plans name plus what a test adds.
// Every purchase flow ends unpaid (USER_CANCELED), unless a test has called approveNextPurchase():
// then that one flow ends PURCHASED and unacknowledged, and acknowledging or consuming it answers OK.
// Every listener is called on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Map<String, ProductDetails> catalogue = new ConcurrentHashMap<>();
    /** Tokens of the purchases the store holds. Consuming removes one. */
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();
    private static final AtomicBoolean nextPurchaseApproved = new AtomicBoolean();

    static {
        // Fixed catalogue with fixed prices in micros (2_990_000 shows as $2.99), shared by every
        // client; Play Billing takes products and prices from the Play Console.
        addProduct("30min_weekly", ProductType.SUBS, "30 minutes weekly", 2_990_000L);
        addProduct("1hr_monthly", ProductType.SUBS, "1 hour monthly", 9_990_000L);
        addProduct("5hr_monthly", ProductType.SUBS, "5 hours monthly", 29_990_000L);
        addProduct("1hr_addon", ProductType.INAPP, "1 hour add-on", 4_990_000L);
    }

    /** Puts a product in the store's catalogue (tests add the plans their server offers). */
    public static void addProduct(String productId, String productType, String name, long priceAmountMicros) {
        catalogue.put(productId, new ProductDetails(productId, productType, name, priceAmountMicros));
    }

    /** For tests only: the next purchase flow is paid instead of cancelled. */
    public static void approveNextPurchase() {
        nextPurchaseApproved.set(true);
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Has no effect here; in Play Billing it declares that the app supports pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once and always OK; unlike Play Billing, setup never fails and
        // onBillingServiceDisconnected is never called.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Shows no screen: the outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        if (!nextPurchaseApproved.getAndSet(false)) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
            return result(BillingResponseCode.OK, "");
        }
        // Only the first product is bought, and the activity and offer token are ignored.
        Purchase purchase = recordPurchase(params.productDetailsParamsList.get(0).productDetails);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK, "");
    }

    private Purchase recordPurchase(ProductDetails product) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + token.substring(0, 8))
                    .put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(product.getProductId()))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 1)
                    .put("purchaseToken", token)
                    .put("acknowledged", false)
                    .put("autoRenewing", ProductType.SUBS.equals(product.getProductType()));
            owned.add(token);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Only ownership is checked; the acknowledgement is not recorded, so the Purchase keeps
        // isAcknowledged() false, whereas Play Billing marks the purchase acknowledged.
        BillingResult answer = !ready ? disconnected()
                : owned.contains(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult answer = !ready ? disconnected()
                : owned.remove(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
        mainHandler.post(() -> listener.onConsumeResponse(answer, params.purchaseToken));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
