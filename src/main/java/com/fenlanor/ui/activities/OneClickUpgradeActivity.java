/*
 * Upgrade screen offering two subscription plans, a weekly and a monthly one, that the user buys
 * with one tap. Once BaseBillingActivity reports billing setup success, it posts to the plan-list
 * endpoint, keeps the two matching subscription plans in plans, then asks billing for their
 * product details to fill in prices and enable the plan buttons. A button click finds the plan
 * whose sku equals the button's tag and launches the billing flow. A successful purchase is
 * acknowledged, its order data is posted to the server, and on a success reply the user details
 * are saved, a payment-state broadcast is sent and the screen closes. The plans list is the shared
 * state: each step clears and refills it, and purchasePlan reads the productDetails that the
 * billing step stored in it.
 */
package com.fenlanor.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.data.AppUtils;
import app.data.ErrorLogger;

import app.databinding.OneClickUpgradeBinding;

import app.promo.FloatingSupportButtonManager;
import app.promo.RatingPromptHelper;

import billing.BaseBillingActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.PlanDetails;
import com.fenlanor.modules.models.PlanDetailsList;
import com.fenlanor.modules.models.UserDetails;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.android.volley.VolleyError;

import parser.ClassParser;

import network.ApiRequest;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class OneClickUpgradeActivity extends BaseBillingActivity {

    public static final Companion companion = new Companion();
    /**
     * Prefix for every tracked event name and log tag here, e.g. "OneClickUpgradeActivity_closed"
     * for the close button.
     */
    private static String TAG3 = "OneClickUpgradeActivity";
    /**
     * Inflated on the first getBinding call, so the view set in onCreate is the same instance that
     * every later click handler and price update touches.
     */
    private final Lazy binding =
            LazyKt.lazy(() -> {
                OneClickUpgradeBinding inflate = OneClickUpgradeBinding.inflate(getLayoutInflater());
                return inflate;
            });
    public static final int $stable = 8;
    private String comingFrom;

    /**
     * Starts with one blank PlanDetails. onPlansLoaded clears it before adding the fetched plans,
     * and onProductDetailsResponse narrows it again to plans that have billing details.
     */
    private List<PlanDetails> plans = CollectionsKt.mutableListOf(new PlanDetails());

    private static void onMonthlyPlanClick(OneClickUpgradeActivity oneClickUpgradeActivity, View view) {
        oneClickUpgradeActivity.purchasePlan(view);
    }

    /**
     * The "more" button tracks the click, opens the full premium screen with its source tag, and
     * closes this one so back does not return here.
     */
    private static void onMoreCloseClick(OneClickUpgradeActivity oneClickUpgradeActivity, View view) {
        AppUtils.logTrackEvent(oneClickUpgradeActivity.getBinding().getRoot().getContext(), TAG3 + "_More", "User clicked on the close button");
        AppUtils.openPremium(oneClickUpgradeActivity, "from_plan_comparison_activity");
        oneClickUpgradeActivity.finish();
    }

    private static void onCloseClick(OneClickUpgradeActivity oneClickUpgradeActivity, View view) {
        AppUtils.logTrackEvent(oneClickUpgradeActivity.getBinding().getRoot().getContext(), TAG3 + "_closed", "User clicked on the close button");
        oneClickUpgradeActivity.finish();
    }

    /**
     * Shown by onPurchasesUpdated for any billing result other than success. -1 is the positive
     * button, which only dismisses; -3 is the neutral button, which opens the support ticket list.
     * Each show is tracked through onPaymentDialogShown.
     */
    private void showPaymentFailedDialog() {
        AlertDialog create = new AlertDialog.Builder(this, R.style.alert_custom_dialog_theme).create();
        create.setTitle(getString(R.string.payment_unsuccessful));
        String string = getString(R.string.payment_fail_hint);
        // Flag 0 renders the hint string's HTML markup as styled text rather than showing the
        // tags.
        create.setMessage(Html.fromHtml(string, 0));
        create.setButton(-1, getString(R.string.payment_fail_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                OneClickUpgradeActivity.onDialogCancelClick(dialogInterface, which);
            }
        });
        create.setButton(-3, getString(R.string.payment_fail_dialog_contact_support), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                OneClickUpgradeActivity.onContactSupportClick(OneClickUpgradeActivity.this, dialogInterface, which);
            }
        });
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                OneClickUpgradeActivity.onPaymentDialogShown(OneClickUpgradeActivity.this, dialogInterface);
            }
        });
        create.show();
    }

    private static void onDialogCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static void onContactSupportClick(OneClickUpgradeActivity oneClickUpgradeActivity, DialogInterface dialogInterface, int which) {
        AppUtils.openTicketList(oneClickUpgradeActivity, TAG3);
    }

    private static void onPaymentDialogShown(OneClickUpgradeActivity oneClickUpgradeActivity, DialogInterface dialogInterface) {
        AppUtils.logTrackEvent(oneClickUpgradeActivity.getBinding().getRoot().getContext(), TAG3 + "_PaymentFailedDialog", "DIALOG SHOWN: This dialog is shown when a payment fails.");
    }

    /**
     * Sends a request with empty params and the session's auth headers, queued under this class's
     * simple name. The progress shown here is hidden by onPlansError, by onPlansLoaded on failure,
     * or by onProductDetailsResponse when the whole chain succeeds.
     */
    private final void fetchPlans() {
        Map hashMap = new HashMap();
        showProgressOnUiThread();
        ApiRequest planListRequest = new ApiRequest<>(1, ApiUrls.PLAN_LIST_URL, PlanDetailsList.class, hashMap,
                planDetailsList -> onPlansLoaded(this, planDetailsList),
                volleyError -> onPlansError(this, volleyError), new ClassParser(PlanDetailsList.class));
        planListRequest.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(planListRequest, OneClickUpgradeActivity.class.getSimpleName());
    }

    private static void onPlansLoaded(OneClickUpgradeActivity oneClickUpgradeActivity, PlanDetailsList planDetailsList) {
        boolean hasPlans;
        try {
            // Case-insensitive, so "SUCCESS" or "Success" also counts as success.
            if (!StringsKt.equals(planDetailsList.getResult(), "success", true)) {
                hasPlans = false;
            } else {
                // The reply counts as having plans if either addon or subscription is non-empty,
                // yet only subscription entries are read below.
                List<PlanDetails> list = planDetailsList.addon;
                hasPlans = true;
                if (list == null || list.size() <= 0) {
                    List<PlanDetails> list2 = planDetailsList.subscription;
                    hasPlans = (list2 == null || list2.size() <= 0) ? false : true;
                }
            }
            if (hasPlans) {
                ErrorLogger.logInfo("PlanListingSuccess");
                // Drops the blank initial entry or any list from an earlier load.
                oneClickUpgradeActivity.plans.clear();
                // Only the two one-click subscription plans are kept
                for (PlanDetails planDetails : planDetailsList.subscription) {
                    if (Objects.equals(planDetails.sku, "30min_weekly")) {
                        oneClickUpgradeActivity.plans.add(planDetails);
                    } else if (Objects.equals(planDetails.sku, "1hr_monthly")) {
                        oneClickUpgradeActivity.plans.add(planDetails);
                    }

                }
                // Progress stays visible here; the billing query's callback hides it.
                oneClickUpgradeActivity.queryBillingProducts();
                return;
            }
            oneClickUpgradeActivity.hideProgressOnUiThread();
            Toast.makeText(oneClickUpgradeActivity, (int) R.string.cant_load_the_plans, 0).show();
            ErrorLogger.logInfo("PlanListingFailed");
        } catch (Exception e) {
            oneClickUpgradeActivity.hideProgressOnUiThread();
            Toast.makeText(oneClickUpgradeActivity, (int) R.string.cant_load_the_plans, 0).show();
            e.printStackTrace();
        }
    }

    private static void onPlansError(OneClickUpgradeActivity oneClickUpgradeActivity, VolleyError volleyError) {
        oneClickUpgradeActivity.hideProgressOnUiThread();
        oneClickUpgradeActivity.showResponseError();
        volleyError.printStackTrace();
    }

    /**
     * Both ids are queried as "subs" and are the same strings used as plan skus and button tags,
     * which is how replies are matched back to plans and buttons. Nothing is queried while
     * purchaseHelper is null.
     */
    private final void queryBillingProducts() {
        if (purchaseHelper != null) {
            ImmutableList.Builder<QueryProductDetailsParams.Product> productListBuilder = ImmutableList.builder();
            QueryProductDetailsParams.Product weeklyProduct = QueryProductDetailsParams.Product.newBuilder().setProductId("30min_weekly").setProductType("subs").build();
            QueryProductDetailsParams.Product monthlyProduct = QueryProductDetailsParams.Product.newBuilder().setProductId("1hr_monthly").setProductType("subs").build();
            productListBuilder.add(weeklyProduct);
            productListBuilder.add(monthlyProduct);
            purchaseHelper.querySkuDetails(productListBuilder.build(),
                    (billingResult, list) -> onProductDetailsResponse(this, billingResult, list));
        }
    }

    /**
     * Billing callback. Response code 0 with a non-empty list rebuilds plans from the returned
     * products, in their returned order. Each product is paired with the plan of equal sku, and a
     * pair is kept only if the product has subscription offers.
     */
    private static void onProductDetailsResponse(OneClickUpgradeActivity oneClickUpgradeActivity, BillingResult billingResult, List<ProductDetails> list) {
        boolean found = false;
        try {
            if (billingResult.getResponseCode() == 0 && (list != null && list.size() > 0)) {
                ErrorLogger.logInfoTagged(TAG3, "==== In-app billing: subscription Plan Details ====");
                ArrayList arrayList = new ArrayList();
                for (ProductDetails productDetail : list) {
                    ErrorLogger.logInfoTagged(TAG3, "ProductDetail: " + productDetail);
                    Iterator<PlanDetails> it = oneClickUpgradeActivity.plans.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        PlanDetails next = it.next();
                        // Example: a returned "1hr_monthly" product with offers uses its first
                        // offer's first pricing phase, so next.price gets that phase's formatted
                        // price and defaultPrice_priceMicros gets its micro amount.
                        if (Objects.equals(next.sku, productDetail.getProductId()) && productDetail.getSubscriptionOfferDetails() != null) {
                            List<ProductDetails.PricingPhase> pricingPhases = productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                            next.price = pricingPhases.get(0).getFormattedPrice();
                            next.defaultPrice_priceMicros = pricingPhases.get(0).getPriceAmountMicros();
                            next.productDetails = productDetail;
                            arrayList.add(next);
                            found = true;
                            // Stops at the first plan with this sku, so a duplicate sku in plans
                            // never receives a second product.
                            break;
                        }
                    }
                }
                // After this swap, plans holds only the enriched entries; server plans with no
                // matching billing product are gone.
                oneClickUpgradeActivity.plans.clear();
                oneClickUpgradeActivity.plans.addAll(arrayList);
                ErrorLogger.logInfoTagged(TAG3, "=====================================================");
            }
        } catch (Exception e) {
            e.printStackTrace();
            oneClickUpgradeActivity.hideProgressOnUiThread();
        }
        oneClickUpgradeActivity.hideProgressOnUiThread();
        // With no match found, plans is cleared and the buttons are not enabled here.
        if (found) {
            oneClickUpgradeActivity.updatePlanPrices();
            oneClickUpgradeActivity.setPlanButtonsEnabled(true);
            return;
        }
        oneClickUpgradeActivity.plans.clear();
    }

    /**
     * Reached from either plan button. The button's tag, set in onCreate, picks the plan with the
     * same sku, and that plan's first subscription offer token goes to launchFlow. The outcome
     * returns through onPurchasesUpdated.
     */
    private final void purchasePlan(View view) {
        AppUtils.logTrackEvent(this, TAG3 + '_' + view.getTag(), "User clicked on " + view.getTag() + " plan button");
        Iterator<PlanDetails> it = this.plans.iterator();
        while (it.hasNext()) {
            PlanDetails planDetails = it.next();
            if (Objects.equals(planDetails.sku, view.getTag())) {
                // productDetails is filled only by onProductDetailsResponse, so this relies on
                // that reply having arrived for the plan.
                List<ProductDetails.SubscriptionOfferDetails> list = planDetails.productDetails.getSubscriptionOfferDetails();
                if (list != null) {
                    purchaseHelper.launchFlow(planDetails.productDetails, list.get(0).getOfferToken());
                }
            }
        }
    }

    /**
     * Posts the acknowledged purchase to the purchase-details endpoint with auth headers. The
     * params are logged in full before sending, and the reply goes to onPurchaseDetailsSent or
     * onPurchaseDetailsError.
     */
    private final void sendPurchaseToServer(String orderId, String productId, String startDateTime, String endDateTime, String purchaseToken, String jsonPayload) {
        Map hashMap = new HashMap();
        hashMap.put("orderId", orderId);
        hashMap.put("productId", productId);
        hashMap.put("start_date_time", startDateTime);
        hashMap.put("end_date_time", "");
        hashMap.put("purchase_token", purchaseToken);
        hashMap.put("json_payload", jsonPayload);
        ErrorLogger.logInfo("SEND_PURCHASE_DETAILS PARAMS: " + hashMap);
        showProgressOnUiThread();
        ApiRequest purchaseRequest = new ApiRequest<>(1, ApiUrls.PURCHASE_DETAILS_URL, UserDetails.class, hashMap,
                userDetails -> onPurchaseDetailsSent(this, userDetails),
                volleyError -> onPurchaseDetailsError(this, volleyError), new ClassParser(UserDetails.class));
        purchaseRequest.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(purchaseRequest, OneClickUpgradeActivity.class.getSimpleName());
    }

    /**
     * On a case-insensitive "success" reply, this saves the returned user details into
     * sessionStore, shows a toast, and sends a local "payment_state_change" broadcast before
     * leaving. Any other result only shows a generic error toast, and the screen stays open.
     */
    private static void onPurchaseDetailsSent(OneClickUpgradeActivity oneClickUpgradeActivity, UserDetails userDetails) {
        try {
            oneClickUpgradeActivity.hideProgressOnUiThread();
            if (StringsKt.equals(userDetails.getResult(), "success", true)) {
                ErrorLogger.logInfo("sendPurchaseDetailsToServer Success");
                AppUtils.saveUserDetails(oneClickUpgradeActivity.sessionStore, userDetails, "", "");
                Toast.makeText(oneClickUpgradeActivity, (int) R.string.plan_purchased_successfully, 0).show();
                LocalBroadcastManager.getInstance(oneClickUpgradeActivity).sendBroadcast(new Intent("payment_state_change"));
                RatingPromptHelper ratingPromptHelper = RatingPromptHelper.INSTANCE;
                // When isRatingPromptBlocked returns true, the rating dialog is shown and
                // FinishCallback finishes the activity once it is dismissed. When it returns
                // false, the activity finishes at once.
                if (ratingPromptHelper.isRatingPromptBlocked(oneClickUpgradeActivity)) {
                    ratingPromptHelper.showRatingDialog(oneClickUpgradeActivity, new FinishCallback(oneClickUpgradeActivity));
                    return;
                } else {
                    oneClickUpgradeActivity.finish();
                    return;
                }
            }
            ErrorLogger.logInfo("sendPurchaseDetailsToServer Failed");
            Toast.makeText(oneClickUpgradeActivity, (int) R.string.something_went_wrong, 0).show();
        } catch (Exception e) {
            oneClickUpgradeActivity.hideProgressOnUiThread();
            e.printStackTrace();
        }
    }

    private static void onPurchaseDetailsError(OneClickUpgradeActivity oneClickUpgradeActivity, VolleyError volleyError) {
        // Hiding progress first means every branch below, including the catch, leaves no spinner
        // behind.
        oneClickUpgradeActivity.hideProgressOnUiThread();
        try {
            // If networkResponse is null, reading statusCode throws and the catch below shows the
            // generic response error instead.
            if (volleyError.networkResponse.statusCode == 512) {
                // A 512 status gets the dialog from AppUtils.showSamePlanRejectionDialog, tracked
                // under the "_ResubscribeRejection" suffix. Any other status gets the generic
                // response error.
                AppUtils.showSamePlanRejectionDialog(oneClickUpgradeActivity, TAG3 + "_ResubscribeRejection");
            } else {
                oneClickUpgradeActivity.showResponseError();
            }
            ErrorLogger.logInfo("sendPurchaseDetailsToServer error " + volleyError);
        } catch (Exception e) {
            e.printStackTrace();
            oneClickUpgradeActivity.showResponseError();
        }
    }

    /**
     * Posts to the UI thread so that a caller on any thread can toggle the two plan buttons.
     * moreButton and ivClose are left untouched.
     */
    private final void setPlanButtonsEnabled(boolean enabled) {
        runOnUiThread(() -> applyPlanButtonsEnabled(this, enabled));
    }

    private static void applyPlanButtonsEnabled(OneClickUpgradeActivity oneClickUpgradeActivity, boolean enabled) {
        oneClickUpgradeActivity.getBinding().oneClickButtons.plan1Button.setEnabled(enabled);
        oneClickUpgradeActivity.getBinding().oneClickButtons.plan2Button.setEnabled(enabled);
    }

    /**
     * Writes each plan's label into the view tagged with its sku, which is one of the two plan
     * buttons. The label combines the formatted valid_time, the raw interval, the billing price
     * and a cycle unit.
     */
    private final void updatePlanPrices() {
        Iterator<PlanDetails> it = this.plans.iterator();
        while (it.hasNext()) {
            PlanDetails next = it.next();
            // valid_time must be numeric. A non-numeric value throws NumberFormatException outside
            // the try below and stops the loop.
            String formattedTime = AppUtils.formatHoursMinutes(Long.parseLong(next.valid_time));

            // Example: "1 week" keeps the digits "1", and since 1 ≤ 1 it becomes "week". "3
            // months" keeps 3 and stays as is. "week" has no digits, so parseInt("") throws and
            // the catch leaves "week".
            String planCycle = next.interval;
            try {
                // A single-unit cycle is shown without its number, e.g. "week" instead of "1 week"
                if (Integer.parseInt(new Regex("\\D+").replace(planCycle, "")) <= 1) {
                    planCycle = new Regex("[^a-zA-Z]").replace(planCycle, "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Example: interval "1 week" and price "1.99" give "<time> (1 week) 1.99/week".
            String label = formattedTime + " (" + next.interval + ") " + next.price + "/" + planCycle;
            // Only the two buttons carry the tags "30min_weekly" and "1hr_monthly". A plan whose
            // sku matches no view gets null here and fails at setText.
            View findViewWithTag = getBinding().getRoot().findViewWithTag(next.sku);
            ((TextView) findViewWithTag).setText(label);
        }
    }

    /**
     * Both plan buttons end in purchasePlan; the weekly and monthly wrappers differ only by name.
     */
    private final void bindClickListeners() {
        getBinding().oneClickButtons.plan1Button.setOnClickListener(view -> onWeeklyPlanClick(this, view));
        getBinding().oneClickButtons.plan2Button.setOnClickListener(view -> onMonthlyPlanClick(this, view));
        getBinding().oneClickButtons.moreButton.setOnClickListener(view -> onMoreCloseClick(this, view));
        getBinding().ivClose.setOnClickListener(view -> onCloseClick(this, view));
    }

    private static void onWeeklyPlanClick(OneClickUpgradeActivity oneClickUpgradeActivity, View view) {
        oneClickUpgradeActivity.purchasePlan(view);
    }

    /**
     * The cast is needed because the Lazy field is declared without a type argument.
     */
    private OneClickUpgradeBinding getBinding() {
        return (OneClickUpgradeBinding) binding.getValue();
    }

    @Override // billing.BaseBillingActivity
    public void onSetupFailure() {
        // Disables both plan buttons when billing setup fails, so no purchase can be started.
        setPlanButtonsEnabled(false);
    }

    @Override // billing.BaseBillingActivity
    public void onSetupSuccess() {
        // Without network no plan request is made, and the buttons keep whatever state they
        // already had.
        if (isNetworkAvailable()) {
            fetchPlans();
        }
    }

    /**
     * For code 0, only purchases in state 1 (purchased) and not yet acknowledged are acknowledged. The server
     * post follows in onPurchaseAcknowledged. Any other code shows the failure dialog, and code 1
     * first toasts the cancellation.
     */
    @Override // billing.BaseBillingActivity
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult != null) {
            // Kept as a string so the log line and the tracking report below both use the same
            // text.
            String billingResultString = billingResult.toString();
            ErrorLogger.logInfoTagged(TAG3, "==== In-app billing: onPurchasesUpdated called ====");
            ErrorLogger.logInfoTagged(TAG3, "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + ((Object) billingResultString));
            if (billingResult.getResponseCode() == 0 && list != null) {
                for (Purchase purchase : list) {
                    ErrorLogger.logInfoTagged(TAG3, "Purchase Item: " + purchase);
                    ErrorLogger.logInfoTagged(TAG3, "Purchase Item auto-renew: " + purchase.isAutoRenewing());
                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                        // The acknowledgement result comes back through onPurchaseAcknowledged.
                        purchaseHelper.acknowledgePurchase(purchase);
                    }
                }
            } else {
                if (billingResult.getResponseCode() == 1) {
                    Toast.makeText(this, (int) R.string.purchase_has_been_cancelled, 0).show();
                }
                showPaymentFailedDialog();
            }
            // The report is sent for every non-null result, success or not. It holds the response
            // code name, the debug message and each purchase's original JSON.
            try {
                StringBuilder sb = new StringBuilder("IAB onPurchasesUpdated method called");
                sb.append("\n\n");
                sb.append("ResponseCode: ");
                sb.append(responseCodeName(billingResult.getResponseCode()));
                sb.append("\n\n");
                sb.append("DebugMessage: ");
                sb.append(billingResult.getDebugMessage());
                sb.append("\n\n");
                sb.append("BillingResult: ");
                sb.append(billingResultString);
                sb.append("\n\n");
                if (list != null) {
                    sb.append("Purchases: ");
                    for (Purchase purchaseItem : list) {
                        sb.append(purchaseItem.getOriginalJson());
                        sb.append("\n");
                    }
                }
                AppUtils.logTrackEvent(this, TAG3, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        OneClickUpgradeActivity.super.onCreate(bundle);
        setContentView(getBinding().getRoot());
        // finish() does not return early, so the rest of onCreate still runs for a paid user
        // before the activity closes.
        if (sessionStore.isPaidUser()) {
            finish();
        }
        this.comingFrom = getIntent().getStringExtra("comingFrom");
        // These tags tie the buttons to plan skus: purchasePlan matches against them, and
        // updatePlanPrices finds each button by them.
        getBinding().oneClickButtons.plan1Button.setTag("30min_weekly");
        getBinding().oneClickButtons.plan2Button.setTag("1hr_monthly");
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The support button is shown on every resume. The paid-user check is repeated so that a
        // user who became paid while away is sent out.
        FloatingSupportButtonManager.INSTANCE.show(this);
        if (sessionStore.isPaidUser()) {
            finish();
        }
    }

    /**
     * Only code 0 with a non-null purchase reaches the server post. A null order id throws at
     * requireNonNull before anything is sent. Only the first product of the purchase is reported.
     */
    @Override // billing.BaseBillingActivity
    public void onPurchaseAcknowledged(BillingResult billingResult, Purchase purchase) {
        ErrorLogger.logInfoTagged(TAG3, "==== In-app billing: onProductAcknowledged called ====");
        if (billingResult != null) {
            ErrorLogger.logInfoTagged(TAG3, "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + billingResult);
            if (billingResult.getResponseCode() == 0 && purchase != null) {
                ErrorLogger.logInfoTagged(TAG3, "PurchaseDetail: " + purchase);
                ErrorLogger.logInfoTagged(TAG3, "PurchaseDetail: getDeveloperPayload:  " + purchase.getDeveloperPayload());
                ErrorLogger.logInfoTagged(TAG3, "=====================================================");
                String orderId = purchase.getOrderId();
                Objects.requireNonNull(orderId);
                String product = purchase.getProducts().get(0);
                String productId = product;
                // Start and end are both taken from the purchase time.
                String startDateTime = "" + purchase.getPurchaseTime();
                String endDateTime = "" + purchase.getPurchaseTime();
                String purchaseToken = purchase.getPurchaseToken();
                // The purchase's toString form, not getOriginalJson, is what gets sent as
                // json_payload.
                String purchaseJson = purchase.toString();
                sendPurchaseToServer(orderId, productId, startDateTime, endDateTime, purchaseToken, purchaseJson);
            }
        }
    }

    /**
     * Has no members besides its private constructor; the static companion field is its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
