/*
 * Shows a comparison of paid plans in one of two modes, chosen by the "one_click_purchase_view"
 * intent extra: a what's-included view with upgrade and expand buttons, or a one-click view with
 * two plan buttons tagged "30min_weekly" and "1hr_monthly". In one-click mode, a successful
 * billing setup starts fetchPlans, which keeps those two SKUs from the server list and then runs
 * queryProductDetails to attach Play prices, relabel the buttons and enable them. A button tap
 * runs purchasePlan, which launches the billing flow for the plan whose sku equals the button's
 * tag. onPurchasesUpdated acknowledges purchased items, and onPurchaseAcknowledged sends the
 * purchase to the server through sendPurchaseDetails. planDetailsList is the state these steps
 * share, and each step replaces or clears it.
 */
package com.fenlanor.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import billing.BaseBillingActivity;

import androidx.core.content.ContextCompat;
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

import api.ApiUrls;

import app.databinding.PlanComparisonBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import parser.ClassParser;

import app.promo.FloatingSupportButtonManager;
import app.promo.RatingPromptHelper;

import network.ApiRequest;

import app.data.AppUtils;
import app.data.ErrorLogger;

/**
 * Overrides the billing callbacks of the base class; purchaseHelper and sessionStore, used
 * throughout, are inherited from it.
 */
public final class PlanComparisonActivity extends BaseBillingActivity {
    public static final Companion Companion = new Companion();

    public static final int PLAN_COUNT = 8;

    /**
     * Static and mutable: onCreate replaces it in one-click mode, and because it is static the new
     * value stays in place for every later instance in the same process.
     */
    private static String TAG2 = "PlanComparisonActivity";

    /**
     * The layout is inflated on the first getBinding call and that same instance is returned
     * afterwards, so onCreate's setContentView and every later lookup share one view tree.
     */
    private final Lazy binding;

    /**
     * Holds the plans the buttons can buy; it is emptied and refilled by fetchPlans, then narrowed
     * by queryProductDetails to the plans that have Play product details.
     */
    private List<PlanDetails> planDetailsList;
    /**
     * Set from the intent in onCreate; it picks the layout mode, which listeners are attached, and
     * whether plans are fetched after billing setup.
     */
    private boolean oneClickPurchase;
    /**
     * Read in onBackClicked; only the value "from_premium_activity" stops that handler from
     * opening the premium screen.
     */
    private String comingFrom;

    public PlanComparisonActivity() {
        binding = LazyKt.lazy(new Function0() {
            @Override
            public final PlanComparisonBinding invoke() {
                PlanComparisonBinding inflate = PlanComparisonBinding.inflate(getLayoutInflater());
                return inflate;
            }
        });
        // Starts with one default PlanDetails so the list is never empty before loading;
        // fetchPlans clears it before adding real plans.
        planDetailsList = CollectionsKt.mutableListOf(new PlanDetails[]{new PlanDetails()});
    }

    /**
     * Builds each label as "validity (interval) price/cycle" and writes it into the view tagged
     * with the plan's sku. For interval "1 month", the digits "1" give 1 ≤ 1, so the cycle becomes
     * "month" and the label ends "(1 month) price/month". For "3 months" the cycle stays "3
     * months".
     */
    private final void updatePlanLabels() {
        for (Iterator iterator = (planDetailsList).iterator(); iterator.hasNext();) {
            PlanDetails planDetail = (PlanDetails) iterator.next();
            // valid_time must be a numeric string; a non-numeric value makes parseLong throw, and
            // nothing in this method catches it.
            String planValidity = AppUtils.formatHoursMinutes(Long.parseLong(((PlanDetails) planDetail).valid_time));

            String planCycle = planDetail.interval;

            // An interval with no digits leaves an empty string, so parseInt throws, the catch
            // logs it, and the cycle keeps the full interval text.
            try {
                // A cycle of a single unit is shown by its unit name alone
                if (Integer.parseInt(new Regex("\\D+").replace(planCycle, "")) <= 1) {
                    planCycle = new Regex("[^a-zA-Z]").replace(planCycle, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String labelText = planValidity + " (" + planDetail.interval + ") " + ((PlanDetails) planDetail).price + "/" + planCycle;
            // Only the one-click buttons carry sku tags (set in showBenefitsOfPaidPlans), so this
            // lookup relies on that mode; the result is cast to TextView.
            View view = getBinding().getRoot().findViewWithTag(((PlanDetails) planDetail).sku);
            ((TextView) view).setText(labelText);
        }
    }


    /**
     * Layout for the what's-included mode: the plan buttons are hidden, and the upgrade and expand
     * controls and the matching toolbar title are shown.
     */
    private void showWhatsIncluded() {

        getBinding().oneClickButtons.containerLayout.setVisibility(View.GONE);

        getBinding().tvBtnUpgrade.setVisibility(View.VISIBLE);
        getBinding().tvExpand.setVisibility(View.VISIBLE);

        getBinding().toolbar.setTitle(getString(R.string.whats_included));
    }

    /**
     * Must run after oneClickPurchase is set, because the mode decides which buttons get
     * listeners; the close button is wired in both modes.
     */
    private void setupClickListeners() {
        if (!oneClickPurchase) {
            getBinding().tvBtnUpgrade.setOnClickListener(v -> onBackClicked(PlanComparisonActivity.this, v));
            getBinding().tvExpand.setOnClickListener(v -> onOtherFeaturesToggled(PlanComparisonActivity.this, v));
        } else {
            getBinding().oneClickButtons.plan1Button.setOnClickListener(v -> onWeeklyPlanClicked(PlanComparisonActivity.this, v));
            getBinding().oneClickButtons.plan2Button.setOnClickListener(v -> onMonthlyPlanClicked(PlanComparisonActivity.this, v));
            getBinding().oneClickButtons.moreButton.setOnClickListener(v -> onMoreCloseClicked(PlanComparisonActivity.this, v));
        }
        getBinding().ivClose.setOnClickListener(v -> onCloseClicked(PlanComparisonActivity.this, v));
    }

    /**
     * The premium screen is opened only when comingFrom is null or differs from
     * "from_premium_activity"; in every case the activity then finishes.
     */
    private static final void onBackClicked(PlanComparisonActivity this$0, View it) {
        if (this$0.comingFrom == null || !Intrinsics.areEqual(this$0.comingFrom, "from_premium_activity")) {
            AppUtils.openPremium(this$0, "from_plan_comparison_activity");
        }
        this$0.finish();
    }

    /**
     * The list is expanded when it is currently GONE and collapsed otherwise; only expanding is
     * logged, and a logging failure is caught so the toggle still takes effect.
     */
    private static final void onOtherFeaturesToggled(PlanComparisonActivity this$0, View it) {
        boolean expand = this$0.getBinding().layoutAdditional.getVisibility() == View.GONE;
        this$0.setOtherFeaturesExpanded(expand);
        if (expand) {
            try {
                AppUtils.logTrackEvent(this$0, TAG2 + "_OtherFeatures", "User Expanded the Other Features list");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both plan handlers do the same thing: the button's tag, not the handler, decides which plan
     * is bought.
     */
    private static final void onWeeklyPlanClicked(PlanComparisonActivity this$0, View it) {
        this$0.purchasePlan(it);
    }

    private static final void onMonthlyPlanClicked(PlanComparisonActivity this$0, View it) {
        this$0.purchasePlan(it);
    }

    /**
     * Leaves for the premium screen with this activity's source marker and closes this one.
     */
    private static final void onMoreCloseClicked(PlanComparisonActivity this$0, View it) {
        String loggerTag = TAG2 + "_More";
        AppUtils.logTrackEvent(this$0.getBinding().getRoot().getContext(), loggerTag, "User clicked on the close button");

        AppUtils.openPremium(this$0, "from_plan_comparison_activity");
        this$0.finish();
    }

    private static final void onCloseClicked(PlanComparisonActivity this$0, View it) {
        String loggerTag = TAG2 + "_closed";
        AppUtils.logTrackEvent(this$0.getBinding().getRoot().getContext(), loggerTag, "User clicked on the close button");

        this$0.finish();
    }

    /**
     * Layout for the one-click mode. The buttons start disabled and are enabled only after
     * queryProductDetails loads prices, and their tags are the SKUs that updatePlanLabels and
     * purchasePlan match against.
     */
    private final void showBenefitsOfPaidPlans() {
        getBinding().oneClickButtons.containerLayout.setVisibility(View.VISIBLE);

        setPlanButtonsEnabled(false);
        getBinding().oneClickButtons.plan1Button.setTag("30min_weekly");
        getBinding().oneClickButtons.plan2Button.setTag("1hr_monthly");

        getBinding().tvBtnUpgrade.setVisibility(View.GONE);
        getBinding().tvExpand.setVisibility(View.GONE);

        getBinding().toolbar.setTitle(getString(R.string.benefits_of_paid_plans));
    }


    /**
     * Shown by onPurchasesUpdated for any result that is not a successful purchase list. The
     * positive button just dismisses, the neutral button opens the support ticket list, and the
     * show listener logs that the dialog appeared.
     */
    private void showPaymentFailedDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.alert_custom_dialog_theme).create();
        alertDialog.setTitle(getString(R.string.payment_unsuccessful));

        String hints = getString(R.string.payment_fail_hint);
        // The hint string is rendered as HTML, so markup in that resource is formatted rather than
        // shown as text.
        alertDialog.setMessage(Html.fromHtml(hints, Html.FROM_HTML_MODE_LEGACY));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.payment_fail_dialog_cancel), PlanComparisonActivity::dismissDialog);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.payment_fail_dialog_contact_support), (dialog, which) -> contactSupport(PlanComparisonActivity.this, dialog, which));

        alertDialog.setOnShowListener(dialog -> onPaymentFailedDialogShown(PlanComparisonActivity.this, dialog));
        alertDialog.show();
    }

    private static final void dismissDialog(DialogInterface thiz, int dialog) {
        thiz.dismiss();
    }

    private static final void contactSupport(PlanComparisonActivity this$0, DialogInterface $this_apply, int it) {
        AppUtils.openTicketList(this$0, TAG2);
    }

    private static final void onPaymentFailedDialogShown(PlanComparisonActivity this$0, DialogInterface it) {
        String loggerTag = TAG2 + "_PaymentFailedDialog";
        AppUtils.logTrackEvent(this$0.getBinding().getRoot().getContext(), loggerTag, "DIALOG SHOWN: This dialog is shown when a payment fails.");
    }

    /**
     * Switches the expand control between two styles: the end icon, background and text color
     * change together with the visibility of the additional-features layout.
     */
    private void setOtherFeaturesExpanded(boolean expand) {
        if (expand) {
            getBinding().tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, 2131231431), null);
            getBinding().layoutAdditional.setVisibility(View.VISIBLE);

            getBinding().tvExpand.setBackground(ContextCompat.getDrawable(this, R.drawable.gradiant_button_round_selector));
            getBinding().tvExpand.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            // Runs after the new compound drawable is set, so the tint reaches the icon just
            // installed; collapsing clears the filter again.
            for (Drawable drawable : getBinding().tvExpand.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN));
                }
            }
        } else {
            getBinding().tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, 2131231430), null);
            getBinding().layoutAdditional.setVisibility(View.GONE);

            getBinding().tvExpand.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_rect_border));
            getBinding().tvExpand.setTextColor(ContextCompat.getColor(this, R.color.text_color_accent));
            for (Drawable drawable : getBinding().tvExpand.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(null);
                }
            }
        }
    }

    /**
     * All view access goes through here so that the lazy binding is created only once.
     */
    private PlanComparisonBinding getBinding() {
        return (PlanComparisonBinding) binding.getValue();
    }

    @Override
    public void onSetupFailure() {
        setPlanButtonsEnabled(false);
    }

    @Override
    public void onSetupSuccess() {
        // Plans are fetched only for the one-click buttons (the what's-included view has no tagged
        // labels). Without a network at billing setup the plan buttons stay disabled.
        if (oneClickPurchase && isNetworkAvailable())
            fetchPlans();
    }

    /**
     * Asks the server for the plan list and shows progress. On success, queryProductDetails takes
     * over and later hides the progress; every failure path hides it here and shows a toast or a
     * response error.
     */
    private void fetchPlans() {
        Map params = new HashMap<>();

        showProgressOnUiThread();

        ApiRequest req = new ApiRequest<>(1, ApiUrls.GET_PLANS, PlanDetailsList.class, params, response -> {
            try {
                // The result must equal "success" ignoring case, and at least one of addon or
                // subscription must be non-empty. If only addon has entries and subscription is
                // null, the loop below throws and the catch shows the load-failure toast.
                if (StringsKt.equals(response.getResult(), "success", true) && ((response.addon != null && response.addon.size() > 0) || (response.subscription != null && response.subscription.size() > 0))) {
                    ErrorLogger.logInfo("PlanListingSuccess");
                    planDetailsList.clear();
                    // Only the two SKUs that the one-click buttons carry are kept; any other
                    // subscription from the server is ignored.
                    for (Iterator iterator = (response.subscription).iterator(); iterator.hasNext(); ) {
                        PlanDetails planDetail = (PlanDetails) iterator.next();

                        if (Intrinsics.areEqual(planDetail.sku, "30min_weekly") || Intrinsics.areEqual(planDetail.sku, "1hr_monthly")) {
                            planDetailsList.add(planDetail);
                        }
                    }
                    // After success, we have to request the details from Billing API
                    queryProductDetails();
                } else {
                    hideProgressOnUiThread();
                    Toast.makeText(PlanComparisonActivity.this, R.string.cant_load_the_plans, Toast.LENGTH_SHORT).show();
                    ErrorLogger.logInfo("PlanListingFailed");
                }
            } catch (Exception e) {
                hideProgressOnUiThread();
                Toast.makeText(PlanComparisonActivity.this, R.string.cant_load_the_plans, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }, error -> {
            hideProgressOnUiThread();

            showResponseError();
            error.printStackTrace();
        }, new ClassParser(PlanDetailsList.class));

        // The request carries the session's auth headers and is queued under this class's simple
        // name.
        req.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(req, PlanComparisonActivity.class.getSimpleName());
    }

    /**
     * Queries Play Billing for both subscription products and merges the results into
     * planDetailsList. If purchaseHelper is null, no query is made.
     */
    private void queryProductDetails() {
        if (purchaseHelper != null) {
            ImmutableList.Builder<QueryProductDetailsParams.Product> queryProductDetailsParamsBuilder = ImmutableList.builder();

            QueryProductDetailsParams.Product weeklyProductQuery = QueryProductDetailsParams.Product.newBuilder().setProductId("30min_weekly").setProductType("subs").build();

            QueryProductDetailsParams.Product monthlyProductQuery = QueryProductDetailsParams.Product.newBuilder().setProductId("1hr_monthly").setProductType("subs").build();
            queryProductDetailsParamsBuilder.add(weeklyProductQuery);
            queryProductDetailsParamsBuilder.add(monthlyProductQuery);

            // Response code 0 is BillingResponseCode.OK. Each returned product is matched to the
            // plan with the same sku, and the first offer's first pricing phase supplies both the
            // display price and the price in micros.
            purchaseHelper.querySkuDetails(queryProductDetailsParamsBuilder.build(), (billingResult, productDetailsList) -> {
                boolean isLoaded = false;
                try {
                    if (billingResult.getResponseCode() == 0 && productDetailsList != null && productDetailsList.size() > 0) {
                        ErrorLogger.logInfoTagged(TAG2, "==== In-app billing: subscription Plan Details ====");
                        List tempList = new ArrayList();
                        for (Iterator iterator = (productDetailsList).iterator(); iterator.hasNext(); ) {
                            ProductDetails productDetail = (ProductDetails) iterator.next();

                            ErrorLogger.logInfoTagged(TAG2, "ProductDetail: " + productDetail);
                            for (Iterator iterator2 = (planDetailsList).iterator(); iterator2.hasNext(); ) {
                                PlanDetails planDetail = (PlanDetails) iterator2.next();
                                if (Intrinsics.areEqual(((PlanDetails) planDetail).sku, ((ProductDetails) productDetail).getProductId())) {
                                    // A matching product without offer details is skipped, so that
                                    // plan never reaches tempList and is dropped from the list.
                                    if (((ProductDetails) productDetail).getSubscriptionOfferDetails() == null) {
                                        continue;
                                    }
                                    List planOfferDetails = ((ProductDetails) productDetail).getSubscriptionOfferDetails();
                                    ((PlanDetails) planDetail).price = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) planOfferDetails.get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();

                                    List planOfferDetails2 = ((ProductDetails) productDetail).getSubscriptionOfferDetails();
                                    ((PlanDetails) planDetail).defaultPrice_priceMicros = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) planOfferDetails2.get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros();

                                    ((PlanDetails) planDetail).productDetails = (productDetail);

                                    // Only plans that matched a product are collected; break stops
                                    // the inner search once the product's plan is found.
                                    tempList.add(planDetail);
                                    isLoaded = true;
                                    break;
                                }
                            }
                        }
                        // The list is replaced by the matched plans, so a plan with no Play
                        // product can no longer be bought or labelled.
                        planDetailsList.clear();
                        planDetailsList.addAll(tempList);
                        ErrorLogger.logInfoTagged(TAG2, "=====================================================");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressOnUiThread();
                }

                // Runs on every path, including after an exception, so the progress indicator
                // never stays up once the query returns.
                hideProgressOnUiThread();

                // isLoaded is true if at least one plan matched. Otherwise the list is emptied, so
                // purchasePlan finds nothing and the buttons stay disabled.
                if (isLoaded) {
                    updatePlanLabels();
                    setPlanButtonsEnabled(true);
                } else {
                    planDetailsList.clear();
                }
            });
        }
    }

    /**
     * Logs the tap, then launches the billing flow for each plan whose sku equals the button tag,
     * using the first offer's token. productDetails is filled only for plans kept by
     * queryProductDetails, and the buttons are enabled only after that.
     */
    private void purchasePlan(View btn) {
        AppUtils.logTrackEvent(this, TAG2 + "_" + btn.getTag(), "User clicked on " + btn.getTag() + " plan button");
        for (Iterator iterator = (planDetailsList).iterator(); iterator.hasNext(); ) {
            PlanDetails planDetail = (PlanDetails) iterator.next();
            if (Intrinsics.areEqual(planDetail.sku, btn.getTag())) {
                List productsOfferDetails = planDetail.productDetails.getSubscriptionOfferDetails();
                if (productsOfferDetails != null) {
                    purchaseHelper.launchFlow(planDetail.productDetails, ((ProductDetails.SubscriptionOfferDetails) productsOfferDetails.get(0)).getOfferToken());
                }
            }
        }
    }

    /**
     * Response code 0 is OK and purchase state 1 is PURCHASED; only those purchases are
     * acknowledged, and only if they are not already acknowledged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult != null) {
            String billingResultStr = billingResult.toString();

            ErrorLogger.logInfoTagged(TAG2, "==== In-app billing: onPurchasesUpdated called ====");
            ErrorLogger.logInfoTagged(TAG2, "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + billingResultStr);

            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Iterator iterator = (purchases).iterator(); iterator.hasNext(); ) {
                    Purchase purchase = (Purchase) iterator.next();
                    ErrorLogger.logInfoTagged(TAG2, "Purchase Item: " + purchase);
                    ErrorLogger.logInfoTagged(TAG2, "Purchase Item auto-renew: " + purchase.isAutoRenewing());

                    if (purchase.getPurchaseState() == 1) {
                        if (!purchase.isAcknowledged()) {
                            purchaseHelper.acknowledgePurchase(purchase);
                        }
                    }
                }
            } else {
                // Code 1 is USER_CANCELED: the cancellation toast is shown, and the failure dialog
                // still follows, as it does for any other non-OK code or a null purchase list.
                if (billingResult.getResponseCode() == 1) {
                    Toast.makeText(this, R.string.purchase_has_been_cancelled, Toast.LENGTH_SHORT).show();
                }
                showPaymentFailedDialog();
            }

            // A diagnostic report with the response code name, debug message, result and raw
            // purchase JSON is logged whatever the outcome; a failure while building it is only
            // printed.
            try {
                StringBuilder builder = new StringBuilder("IAB onPurchasesUpdated method called").append("\n\n");
                builder.append("ResponseCode: ").append(responseCodeName(billingResult.getResponseCode())).append("\n\n");
                builder.append("DebugMessage: ").append(billingResult.getDebugMessage()).append("\n\n");
                builder.append("BillingResult: ").append(billingResultStr).append("\n\n");
                if (purchases != null) {
                    builder.append("Purchases: ");
                    for (Iterator iterator = (purchases).iterator(); iterator.hasNext(); ) {
                        Purchase purchase = (Purchase) iterator.next();
                        builder.append(purchase.getOriginalJson()).append("\n");
                    }
                }
                AppUtils.logTrackEvent(this, TAG2, builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());
        comingFrom = getIntent().getStringExtra("comingFrom");

        oneClickPurchase = getIntent().getBooleanExtra("one_click_purchase_view", false);

        if (oneClickPurchase) {
            TAG2 = "PlanComparisonActivity_OneClickPurchase";
            AppUtils.logTrackEvent(this, TAG2, "isOneClickPurchaseView");

            // A paid user gets no one-click offer. finish() does not end this method, so the
            // layout and listeners below are still set up before the activity closes.
            if (sessionStore.isPaidUser()) {
                finish();
            }

            showBenefitsOfPaidPlans();
        } else {
            showWhatsIncluded();
        }

        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatingSupportButtonManager.INSTANCE.show(this);
        if (oneClickPurchase && sessionStore.isPaidUser()) {
            finish();
        }
    }

    /**
     * Posts the purchase to the server with end_date_time sent as an empty string. On success it
     * saves the returned user details, shows a toast and broadcasts "payment_state_change". Then,
     * if isRatingPromptBlocked returns true, it shows the rating dialog with a callback instead of
     * finishing immediately.
     */
    private void sendPurchaseDetails(String orderId, String sku, String puchaseDate, String endDate, String purchaseToken, String jsonPayload) {
        Map params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("productId", sku);
        params.put("start_date_time", puchaseDate);
        params.put("end_date_time", "");
        params.put("purchase_token", purchaseToken);
        params.put("json_payload", jsonPayload);

        ErrorLogger.logInfo("SEND_PURCHASE_DETAILS PARAMS: " + params);

        showProgressOnUiThread();

        ApiRequest req = new ApiRequest<>(1, ApiUrls.SEND_PURCHASE_DETAILS, UserDetails.class, params, response -> {
            try {
                hideProgressOnUiThread();
                if (StringsKt.equals(response.getResult(), "success", true)) {
                    ErrorLogger.logInfo("sendPurchaseDetailsToServer Success");

                    AppUtils.saveUserDetails(sessionStore, response, "", "");
                    Toast.makeText(PlanComparisonActivity.this, R.string.plan_purchased_successfully, Toast.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(PlanComparisonActivity.this).sendBroadcast(new Intent("payment_state_change"));

                    RatingPromptHelper promoHelper = RatingPromptHelper.INSTANCE;
                    if (promoHelper.isRatingPromptBlocked(PlanComparisonActivity.this)) {
                        promoHelper.showRatingDialog(PlanComparisonActivity.this, new FinishCallback(PlanComparisonActivity.this));
                    } else {
                        finish();
                    }

                } else {
                    ErrorLogger.logInfo("sendPurchaseDetailsToServer Failed");
                    Toast.makeText(PlanComparisonActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // The progress is hidden again here because an exception can come from a step
                // after the first hide.
                hideProgressOnUiThread();
                e.printStackTrace();
            }
        }, error -> {
            hideProgressOnUiThread();
            try {

                // networkResponse can be null, for example when no response arrived; the resulting
                // exception is caught below and falls back to the generic response error.
                if (error.networkResponse.statusCode == 512) {
                    // A 512 response means the server rejected the purchase as a resubscription to the same plan
                    AppUtils.showSamePlanRejectionDialog(PlanComparisonActivity.this, TAG2 + "_ResubscribeRejection");
                } else {
                    showResponseError();
                }
                ErrorLogger.logInfo("sendPurchaseDetailsToServer error " + error);
            } catch (Exception e) {
                e.printStackTrace();
                showResponseError();
            }
        }, new ClassParser(UserDetails.class));

        req.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(req, PlanComparisonActivity.class.getSimpleName());
    }

    @Override
    public void onPurchaseAcknowledged(BillingResult billingResult, Purchase purchase) {

        ErrorLogger.logInfoTagged(TAG2, "==== In-app billing: onProductAcknowledged called ====");
        if (billingResult != null) {
            ErrorLogger.logInfoTagged(TAG2, "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + billingResult);

            if (billingResult.getResponseCode() == 0 && purchase != null) {
                ErrorLogger.logInfoTagged(TAG2, "PurchaseDetail: " + purchase);
                ErrorLogger.logInfoTagged(TAG2, "PurchaseDetail: getDeveloperPayload:  " + purchase.getDeveloperPayload());
                ErrorLogger.logInfoTagged(TAG2, "=====================================================");

                // After acknowledging the purchase, we can send the purchase details to our server
                sendPurchaseDetails(purchase.getOrderId(), purchase.getProducts().get(0), "" + purchase.getPurchaseTime(), "" + purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.toString());
            }
        }

    }

    /**
     * The change is posted with runOnUiThread so this can be called from billing callbacks
     * whatever thread they arrive on.
     */
    private final void setPlanButtonsEnabled(boolean enabled) {
        runOnUiThread(() -> {
            getBinding().oneClickButtons.plan1Button.setEnabled(enabled);
            getBinding().oneClickButtons.plan2Button.setEnabled(enabled);
        });
    }

    /**
     * Has only a private constructor; the public static Companion field holds its single instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
