/*
 * Shows the purchasable plans, lets the user buy one through Play Billing and reports the purchase
 * to the app's server. Once the billing client connects, the plan list is fetched from the server,
 * the in-app products are priced by one Play query, then the subscriptions by a second, and only
 * then are the lists sorted, split into main and additional plans and bound to the tabs. The four
 * plan lists are shared by all these steps and by the purchase path. A purchase comes back through
 * onPurchasesUpdated and is consumed or acknowledged. That callback posts the details to the
 * server, whose success answer saves the user details and leaves the screen, directly or after a
 * rating prompt.
 */
package com.fenlanor.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.databinding.PremiumActivityBinding;
import app.promo.RatingPromptHelper;
import adapters.PlanAdapter;
import billing.BaseBillingActivity;
import network.ApiRequest;
import parser.ClassParser;
import api.ApiUrls;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.common.collect.ImmutableList;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.PlanDetails;
import com.fenlanor.modules.models.PlanDetailsList;
import com.fenlanor.modules.models.UserDetails;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PremiumActivity extends BaseBillingActivity {

    private static final String TAG = "PremiumActivity";

    /**
     * Main plan lists for each tab, filled from the server. After the Play queries they hold only
     * plans matched to a product, and prepareTabs moves additional plans into the two addon lists.
     * They are cleared and refilled in place, so the list objects handed to the adapters in
     * onCreate stay the ones being filled.
     */
    private List<PlanDetails> subscriptionPlans;
    private List<PlanDetails> subscriptionAddons;
    private List<PlanDetails> inAppPlans;
    private List<PlanDetails> inAppAddons;
    private boolean billingReadyFlag = false;
    private boolean restoreFlag = false;
    private boolean pendingPurchaseFlag = false;

    private PremiumActivityBinding binding;
    private PlanAdapter planAdapter;
    private PlanAdapter addonAdapter;

    /**
     * Origin tag from the launching intent, read by returnToPreviousScreen; it stays null when the
     * extra is absent.
     */
    private String comingFrom = null;

    /**
     * Reveals the benefits text and points it at the plan comparison; runs at creation and again
     * after the server confirms a purchase.
     */
    private void showSupportLink() {
        binding.seeBenefitsText.setVisibility(View.VISIBLE);
        binding.seeBenefitsText
                .setOnClickListener(view -> AppUtils.openPlanComparison(PremiumActivity.this, "from_premium_activity", false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PremiumActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // The extra is optional; without it the screen simply finishes after a purchase.
        if (getIntent() != null && getIntent().hasExtra("comingFrom")) {
            comingFrom = getIntent().getStringExtra("comingFrom");
        }

        binding.toolbar.setTitle(getResources().getString(R.string.choose_plan));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));

        subscriptionPlans = new ArrayList<>();
        subscriptionAddons = new ArrayList<>();
        inAppPlans = new ArrayList<>();
        inAppAddons = new ArrayList<>();

        // Both adapters start on the subscription lists, which are still empty; onPlanTabChanged
        // later swaps in the lists of the chosen tab.
        planAdapter = new PlanAdapter(this, subscriptionPlans);
        planAdapter.setListener(new PlanAdapter.PlanActionListener() {
            @Override
            public void onSubscribe(int position) {
                // The position indexes whatever list the adapter shows now, subscription or
                // in-app, so the plan is read back from the adapter rather than from a field.
                PlanDetails plan = (PlanDetails) planAdapter.getPlans().get(position);
                onPlanSelected(plan);
            }

            @Override
            public void onCancel(int position) {
                // Cancelling is left to the store's subscription page; see
                // openSubscriptionManagement.
                openSubscriptionManagement();
            }

            @Override
            public void onGetFree() {
                Intent referAndEarnActivity = new Intent(PremiumActivity.this, ReferAndEarnActivity.class);
                startActivity(referAndEarnActivity);
            }
        });

        binding.plansList.setAdapter(planAdapter);

        addonAdapter = new PlanAdapter(this, subscriptionAddons);
        addonAdapter.setListener(new PlanAdapter.PlanActionListener() {
            @Override
            public void onSubscribe(int position) {
                // Same lookup as the main list, against the addon adapter's current list.
                PlanDetails plan = (PlanDetails) addonAdapter.getPlans().get(position);
                onPlanSelected(plan);
            }

            @Override
            public void onCancel(int position) {
                openSubscriptionManagement();
            }

            @Override
            public void onGetFree() {
                Intent referAndEarnActivity = new Intent(PremiumActivity.this, ReferAndEarnActivity.class);
                startActivity(referAndEarnActivity);
            }
        });

        binding.morePlansList.setAdapter(addonAdapter);

        binding.plansExpandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The addon list being GONE means this click expands it. Here the ticket button
                // follows the expanded state, while onPlanTabChanged shows it only when a tab has
                // no addons.
                boolean isShow = (binding.morePlansList.getVisibility() == View.GONE ? true : false);
                styleViewMoreButton(isShow);
                setTicketButtonVisible(isShow);
                if (isShow) {
                    // Analytics
                    try {
                        // Only expansion is tracked, and an analytics failure must not break the
                        // toggle.
                        AppUtils.logTrackEvent(PremiumActivity.this, TAG + "_ViewMorePlans", "User Expanded the Plan List");
                    } catch (Exception xx) {
                        xx.printStackTrace();
                    }
                }
            }
        });

        showSupportLink();


        // Each tab change rebinds both adapters; prepareTabs triggers the first one by checking a
        // chip.
        binding.chipGroup.setOnCheckedChangeListener((group, checkedId) -> onPlanTabChanged(group, checkedId));

        binding.additionalPlansButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openScreen(TicketListActivity.class);
            }
        });

        binding.faqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the FAQ screen...
                openScreen(FAQActivity.class);
            }
        });
        binding.privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open Privacy Policy Link...
                AppUtils.openPrivacyPolicy(PremiumActivity.this);
            }
        });


        binding.termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open Terms of Services URL...
                AppUtils.openTermsOfService(PremiumActivity.this);
            }
        });


        binding.supportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the support tickets screen...
                openScreen(TicketListActivity.class);
            }
        });


    }

    /**
     * A value of 1 marks an additional plan; any other value counts as a main plan.
     */
    private static boolean isAdditionalPlan(PlanDetails p) {
        return p.isAdditional == 1;
    }

    /**
     * Prices the in-app plans from the Play result and keeps only the matched ones. Each returned
     * product is paired with the first plan of the same sku, provided the product has a one-time
     * offer; that plan gets the formatted price, the price in micros and the product itself.
     * Example: the server lists skus A, B and C and Play returns A and C, so inAppPlans becomes A
     * and C in Play's order and B is dropped. Afterwards subscriptions are queried, or the lists
     * are finished directly when there are none.
     */
    private void onInAppProductsLoaded(
            BillingResult billingResult,
            List<ProductDetails> skuDetailsList) {
        boolean foundInAppProduct = false;
        try {
            // To be safe, you should check for errors coming from Google Play. This
            // almost
            // never happens, but may occur if there are problems with the device.
            if (billingResult.getResponseCode() == 0) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    ErrorLogger.logInfoTagged(TAG, "==== In-app billing: addon Plan Details ====");
                    List<PlanDetails> finalArrayList = new ArrayList<>();

                    for (ProductDetails detail : skuDetailsList) {
                        ErrorLogger.logInfoTagged(TAG, "ProductDetail: " + detail.toString());

                        for (PlanDetails plan : inAppPlans
                        ) {
                            if (plan.sku.equals(detail.getProductId())) {
                                if (detail.getOneTimePurchaseOfferDetails() != null) {
                                    plan.price = detail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    plan.defaultPrice_priceMicros = detail.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                    plan.productDetails = detail;

                                    finalArrayList.add(plan);
                                    foundInAppProduct = true;
                                    // The break stops at the first matching plan, so a second plan
                                    // with the same sku is not priced and does not survive the
                                    // replacement below.
                                    break;
                                }
                            }
                        }

                    }
                    // Replacing the list drops every plan Play did not return.
                    inAppPlans.clear();
                    inAppPlans.addAll(finalArrayList);

                    ErrorLogger
                            .logInfoTagged(TAG, "=====================================================");
                }
            }
        } catch (Exception xx) {
            xx.printStackTrace();
        }

        // A non-OK or empty result matches nothing, so the list is emptied and no unpriced in-app
        // plan reaches the tabs.
        if (foundInAppProduct == false) {
            inAppPlans.clear();
        }
        // The two Play queries run one after the other; this is one of the two places the
        // subscription query starts from.
        if (subscriptionPlans != null && subscriptionPlans.size() > 0) {

            querySubscriptionProducts();

        } else {
            // Sort the list based on the price...
            sortPlansByPrice();
        }
    }

    /**
     * Accepts the listing only when the result is "success" in any letter case and at least one of
     * the two lists is non-empty. Otherwise, or on any exception, the progress is hidden and a
     * toast says the plans could not load. Addons from the server go into inAppPlans,
     * subscriptions into subscriptionPlans.
     */
    private void onPlanListingLoaded(PlanDetailsList response) {
        try {
            if (response.getResult().equalsIgnoreCase("success")
                    && ((response.addon != null && response.addon.size() > 0)
                    || (response.subscription != null && response.subscription.size() > 0))) {

                ErrorLogger.logInfo("PlanListingSuccess");

                // The lists are created in onCreate, so the null branches only adopt the server's
                // list when they were never set up.
                if (subscriptionPlans != null) {
                    subscriptionPlans.clear();
                    subscriptionPlans.addAll(response.subscription);
                } else {
                    subscriptionPlans = response.subscription;
                }

                if (inAppPlans != null) {
                    inAppPlans.clear();
                    inAppPlans.addAll(response.addon);
                } else {
                    inAppPlans = response.addon;
                }

                // In-app products are priced first whenever there are any; their callback then
                // moves on to the subscriptions.
                if (inAppPlans != null && inAppPlans.size() > 0) {
                    queryInAppProducts();

                } else {
                    querySubscriptionProducts();
                }

            } else {
                hideProgressOnUiThread();
                Toast.makeText(this, R.string.cant_load_the_plans, Toast.LENGTH_SHORT).show();
                ErrorLogger.logInfo("PlanListingFailed");
            }

        } catch (Exception xx) {
            hideProgressOnUiThread();
            Toast.makeText(this, R.string.cant_load_the_plans, Toast.LENGTH_SHORT).show();
            xx.printStackTrace();
        }
    }

    /**
     * Network or server failure of the listing: the progress is hidden and no Play query is made.
     */
    private void onPlanListingFailed(VolleyError error) {
        hideProgressOnUiThread();
        showResponseError();
        error.printStackTrace();
    }

    /**
     * Prices the subscription plans the same way as onInAppProductsLoaded, but from the first
     * pricing phase of the first subscription offer. That offer is also the one whose token
     * onPlanSelected passes to the billing flow. Plans without a returned product or without
     * offers are dropped. This is the last asynchronous step of loading, so it ends in
     * sortPlansByPrice and hides the progress.
     */
    private void onSubscriptionProductsLoaded(
            BillingResult billingResult,
            List<ProductDetails> skuDetailsList) {
        boolean foundSubscriptionProduct = false;
        try {
            if (billingResult.getResponseCode() == 0) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    ErrorLogger
                            .logInfoTagged(TAG, "==== In-app billing: subscription Plan Details ====");
                    List<PlanDetails> finalArrayList = new ArrayList<>();

                    for (ProductDetails detail
                            : skuDetailsList) {
                        ErrorLogger
                                .logInfoTagged(TAG, "ProductDetail: " + detail.toString());

                        for (PlanDetails plan : subscriptionPlans
                        ) {
                            if (plan.sku.equals(detail.getProductId())) {

                                if (detail.getSubscriptionOfferDetails() != null) {
                                    plan.price = detail.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                            .getPricingPhaseList().get(0).getFormattedPrice();
                                    plan.defaultPrice_priceMicros = detail
                                            .getSubscriptionOfferDetails()
                                            .get(0)
                                            .getPricingPhases()
                                            .getPricingPhaseList()
                                            .get(0)
                                            .getPriceAmountMicros();
                                    plan.productDetails = detail;

                                    finalArrayList.add(plan);
                                    foundSubscriptionProduct = true;
                                    break;
                                }
                            }
                        }

                    }
                    subscriptionPlans.clear();
                    subscriptionPlans.addAll(finalArrayList);

                    ErrorLogger
                            .logInfoTagged(TAG, "=====================================================");
                }

            }
        } catch (Exception xx) {
            xx.printStackTrace();
            hideProgressOnUiThread();
        }

        // Both branches end in sortPlansByPrice so the tabs are still prepared; with no match the
        // subscription list is emptied first, which makes prepareTabs select the second chip.
        if (foundSubscriptionProduct == true) {
            // Sort the list based on the price...
            sortPlansByPrice();

        } else {
            subscriptionPlans.clear();
            sortPlansByPrice();
        }
        hideProgressOnUiThread();
    }

    private void onNavigationClicked(View view) {
        finish();
    }

    /**
     * Binds the checked tab's main and addon lists to the two adapters. The checked id is read
     * from the group rather than from the selected argument. With no chip checked neither branch
     * runs, the adapters keep their lists, the expand text is hidden and the ticket button is
     * shown. Every switch collapses the addon list.
     */
    private void onPlanTabChanged(ChipGroup group, int selected) {
        boolean isAdditionalVisible = false;
        if (group.getCheckedChipId() == R.id.chipSubscription) {
            planAdapter.setPlans(subscriptionPlans);
            addonAdapter.setPlans(subscriptionAddons);
            isAdditionalVisible = subscriptionAddons.size() > 0;
            AppUtils.logTrackEvent(this, TAG + "_" + binding.subscriptionChip.getText(),
                    "User clicked on the " + binding.subscriptionChip.getText() + " tab");
        } else if (group.getCheckedChipId() == R.id.chipProduct) {
            planAdapter.setPlans(inAppPlans);
            addonAdapter.setPlans(inAppAddons);
            isAdditionalVisible = inAppAddons.size() > 0;
            AppUtils.logTrackEvent(this, TAG + "_" + binding.productChip.getText(),
                    "User clicked on the " + binding.productChip.getText() + " tab");
        }

        binding.plansExpandText.setVisibility(isAdditionalVisible ? View.VISIBLE : View.GONE);
        setTicketButtonVisible(!isAdditionalVisible);
        styleViewMoreButton(false);
    }

    /**
     * Handles the server's reply to a reported purchase. On "success" the returned user details
     * are saved, the benefits link is shown and a local "payment_state_change" broadcast is sent.
     * The screen is then left through returnToPreviousScreen, either at once or when the rating
     * dialog is dismissed. Any other result only shows a toast and keeps the screen open.
     */
    private void onPurchaseDetailsSent(UserDetails response) {
        try {
            hideProgressOnUiThread();

            if (response.getResult().equalsIgnoreCase("success")) {
                ErrorLogger.logInfo("sendPurchaseDetailsToServer Success");
                AppUtils.saveUserDetails(sessionStore, response, "", "");
                showSupportLink();
                Toast.makeText(this, R.string.plan_purchased_successfully, Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("payment_state_change"));
                if (RatingPromptHelper.INSTANCE.isRatingPromptBlocked(this))
                    RatingPromptHelper.INSTANCE
                            .showRatingDialog(this, new ReturnAfterPurchaseCallback(this));
                else
                    returnToPreviousScreen();
            } else {
                ErrorLogger.logInfo("sendPurchaseDetailsToServer Failed");
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception xx) {
            hideProgressOnUiThread();
            xx.printStackTrace();
        }
    }

    /**
     * Status 512 gets its own dialog, and any other status shows the generic error. When Volley
     * has no network response, as on a timeout, reading the status throws and the catch shows the
     * generic error instead.
     */
    private void onPurchaseDetailsFailed(VolleyError error) {
        hideProgressOnUiThread();
        try {
            // Status 512 means the server rejected a resubscription
            if (error.networkResponse.statusCode == 512) {
                AppUtils.showSamePlanRejectionDialog(this,
                        TAG + "_ResubscribeRejection");
            } else
                showResponseError();

            ErrorLogger.logInfo("sendPurchaseDetailsToServer error " + error);

        } catch (Exception xx) {
            xx.printStackTrace();
            showResponseError();
        }
    }

    /**
     * Neutral button of the payment-failed dialog: closes it and opens the support tickets.
     */
    private void onContactSupportClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        openScreen(TicketListActivity.class);
    }

    /**
     * Logs an analytics event each time the payment-failed dialog appears.
     */
    private void onPaymentFailedDialogShown(DialogInterface dialogInterface) {
        AppUtils.logTrackEvent(binding.getRoot().getContext(),
                TAG + "_PaymentFailedDialog",
                "DIALOG SHOWN: This dialog is shown when a payment fails.");
    }

    private static void onDialogDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Starts the billing flow for the tapped plan unless any plan in the current tab, main or
     * addon, has isActive equal to "1". In that case the tap does nothing and shows nothing.
     * Example: on the subscription tab with one plan at "0" and another at "1", tapping either
     * plan launches no flow. In-app products launch without an offer token; subscriptions use the
     * token of their first offer.
     */
    private void onPlanSelected(PlanDetails plan) {
        boolean isSubscribed = false;

        List<PlanDetails> tempPlans = new ArrayList<>();
        tempPlans.addAll(planAdapter.getPlans());
        tempPlans.addAll(addonAdapter.getPlans());

        for (PlanDetails item : tempPlans) {
            // Check whether the user already has an active plan
            if (item.isActive != null && item.isActive.equals("1")) {
                isSubscribed = true;
                break;
            }
        }

        if (!isSubscribed) {
            // Check whether to launch intentFlow for in-app purchase or subscription
            // purchase.
            if (plan.productDetails.getProductType()
                    .equals("inapp")) {

                purchaseHelper
                        .launchFlow(plan.productDetails, null);

            } else if (plan.productDetails.getSubscriptionOfferDetails() != null) {

                purchaseHelper
                        .launchFlow(
                                plan.productDetails,
                                plan.productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
            }
        }
    }

    private void openScreen(Class<?> goToScreen) {
        Intent intent = new Intent(this, goToScreen);
        startActivity(intent);
    }

    /**
     * Package-private so ReturnAfterPurchaseCallback can call it. From the downloading flow it
     * opens uploads without finishing this activity here; any other origin, or none, finishes it.
     */
    final void returnToPreviousScreen() {
        if (comingFrom != null) {
            switch (comingFrom) {
                case "from_premium_downloading": {
                    AppUtils.openUploads(this);
                    break;
                }
                default: {
                    finish();
                    break;
                }
            }
        } else
            finish();
    }

    /**
     * Opens the store's subscription management page and closes this screen. If no app can handle
     * the view intent, startActivity throws and the catch logs it. The screen then stays open,
     * because finish is never reached.
     */
    private void openSubscriptionManagement() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(browserIntent);
            finish();
        } catch (Exception xx) {
            xx.printStackTrace();
        }
    }

    /**
     * Posts the purchase details to the server as form parameters with the session's auth headers.
     * Progress stays up until onPurchaseDetailsSent or onPurchaseDetailsFailed hides it. The
     * request is queued under this class's simple name as its tag.
     */
    private void sendPurchaseToServer(String orderId, String skuId, String startDateTime,
                                      String endDateTime, String purchaseToken, String rawPurchaseResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("productId", skuId);
        params.put("start_date_time", startDateTime);
        params.put("end_date_time", "");
        params.put("purchase_token", purchaseToken);
        params.put("json_payload", rawPurchaseResponse);

        ErrorLogger.logInfo("SEND_PURCHASE_DETAILS PARAMS: " + params.toString());

        showProgressOnUiThread();
        ApiRequest<UserDetails> request = new ApiRequest<>(Request.Method.POST,
                ApiUrls.SEND_PURCHASE_DETAILS,
                UserDetails.class,
                params,
                response -> onPurchaseDetailsSent(response),
                error -> onPurchaseDetailsFailed(error),
                new ClassParser(UserDetails.class));

        request.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void setTicketButtonVisible(boolean visible) {
        binding.additionalPlansButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the payment-failed dialog. The positive button only closes it, the neutral one closes
     * it and opens the support tickets, and the message is the HTML hint string rendered as styled
     * text.
     */
    private void showPaymentFailedDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.alert_custom_dialog_theme)
                .create();
        alertDialog.setTitle(this.getString(R.string.payment_unsuccessful));
        alertDialog.setMessage(
                Html.fromHtml(this.getString(R.string.payment_fail_hint), Html.FROM_HTML_MODE_LEGACY));
        alertDialog
                .setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        this.getString(R.string.payment_fail_dialog_cancel),
                        (dialog, wich) -> onDialogDismissClicked(dialog, wich));
        alertDialog
                .setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        this.getString(R.string.payment_fail_dialog_contact_support),
                        (dialog, wich) -> onContactSupportClicked(dialog, wich));
        alertDialog.setOnShowListener(dialogInterface -> onPaymentFailedDialogShown(dialogInterface));
        alertDialog.show();
    }

    /**
     * Sorts both main lists by ascending price in micros, then runs prepareTabs; each successful
     * listing ends here. The comparator takes the sign of the difference: 1990000 against 4990000
     * gives -1, so the cheaper plan comes first. Lists of zero or one item are left as they are.
     * Any exception, in the sort or in prepareTabs, is only printed.
     */
    private void sortPlansByPrice() {
        try {
            if (subscriptionPlans != null && subscriptionPlans.size() > 1) {
                ErrorLogger
                        .logInfo("subsize->" + subscriptionPlans.size());

                subscriptionPlans.sort(new Comparator<PlanDetails>() {

                    @Override
                    public int compare(PlanDetails o1, PlanDetails o2) {
                        return Long
                                .signum(o1.defaultPrice_priceMicros - o2.defaultPrice_priceMicros);
                    }
                });
            }

            if (inAppPlans != null && inAppPlans.size() > 1) {
                ErrorLogger.logInfo("addonsize->" + inAppPlans.size());

                inAppPlans.sort(new Comparator<PlanDetails>() {

                    @Override
                    public int compare(PlanDetails o1, PlanDetails o2) {
                        return Long
                                .signum(o1.defaultPrice_priceMicros - o2.defaultPrice_priceMicros);
                    }
                });
            }
            prepareTabs();
        } catch (Exception xx) {
            xx.printStackTrace();
        }

    }

    /**
     * Builds the Play product query, with one entry per plan carrying its sku and the given type,
     * "inapp" or "subs", in list order.
     */
    private ImmutableList<QueryProductDetailsParams.Product> buildProductList(List<PlanDetails> productList, String type) {
        ImmutableList.Builder<QueryProductDetailsParams.Product> list = ImmutableList.builder();
        for (PlanDetails details : productList) {
            // to get an product details you MUST specify either
            // INAPP or SUBS as product type
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(details.sku)
                    .setProductType(type)
                    .build());
        }

        return list.build();

    }

    /**
     * Splits additional plans out of the main lists into the addon lists, then selects a tab. A
     * subscription addon that is active stays in the main list, while every in-app addon moves.
     * Example: subscriptions P1 (main), P2 (additional, isActive "0") and P3 (additional, isActive
     * "1") give addons P2 and main P1, P3. It runs after sorting, so both lists keep price order.
     */
    private void prepareTabs() {

        if (subscriptionPlans != null && subscriptionPlans.size() > 0) {

            for (int i = 0; i < subscriptionPlans.size(); i++) {
                PlanDetails item = subscriptionPlans.get(i);
                boolean isSubscribed = false;

                if (item.isActive != null && item.isActive.equals("1")) {
                    isSubscribed = true;
                }

                if ((item.isAdditional == 1) && (isSubscribed == false)) {
                    subscriptionAddons.add(item);
                }
            }

            // The removal test mirrors the loop above, so exactly the plans copied into
            // subscriptionAddons leave subscriptionPlans.
            subscriptionPlans.removeIf(item -> {
                if (item.isAdditional == 1) {
                    return item.isActive == null || !item.isActive.equals("1");
                } else {
                    return false;
                }
            });
        }

        if (inAppPlans != null && inAppPlans.size() > 0) {
            for (int i = 0; i < inAppPlans.size(); i++) {
                PlanDetails item = inAppPlans.get(i);
                if (item.isAdditional == 1)
                    inAppAddons.add(item);
            }

            inAppPlans.removeIf(item -> isAdditionalPlan(item));
        }

        hideProgressOnUiThread();
        // Chip changes touch views, so they are posted to the UI thread. Checking a chip that is
        // not yet checked fires the group listener and so onPlanTabChanged, which binds the lists.
        // The first chip is chosen when subscriptions remain, otherwise the second. A missing or
        // non-Chip child throws and shows the load-failed toast.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (binding.chipGroup.getChildCount() > 0) {
                        if (subscriptionPlans != null && subscriptionPlans.size() > 0) {
                            ((Chip) binding.chipGroup.getChildAt(0)).setChecked(true);
                        } else {
                            ((Chip) binding.chipGroup.getChildAt(1)).setChecked(true);
                        }
                    }
                } catch (Exception xx) {
                    xx.printStackTrace();
                    Toast.makeText(PremiumActivity.this, R.string.cant_load_the_plans, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Applies the expanded or collapsed look of the view-more text and shows or hides the addon
     * list along with it.
     */
    private void styleViewMoreButton(boolean isShow) {
        if (isShow) {
            binding.plansExpandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.ic_chevron_up), null);
            binding.morePlansList.setVisibility(View.VISIBLE);
            binding.plansExpandText.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.gradiant_button_round_selector));
            binding.plansExpandText
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            // Runs after the new chevron is set, so the tint lands on the drawable just installed;
            // SRC_IN recolours its shape in the dark colour.
            for (Drawable drawable : binding.plansExpandText.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(
                            new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark),
                                    PorterDuff.Mode.SRC_IN));
                }
            }
        } else {
            binding.plansExpandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.ic_chevron_down), null);
            binding.morePlansList.setVisibility(View.GONE);
            binding.plansExpandText.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.rounded_rect_border));
            binding.plansExpandText
                    .setTextColor(ContextCompat.getColor(this, R.color.text_color_accent));
            // Clearing the filter restores the chevron's own colour.
            for (Drawable drawable : binding.plansExpandText.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(null);
                }
            }
        }

    }

    /**
     * Queries the in-app products when billing is set up and there are in-app plans. Otherwise it
     * goes straight to the subscription step, or to sorting when there are no subscriptions
     * either.
     */
    private void queryInAppProducts() {
        if (purchaseHelper != null && inAppPlans != null && inAppPlans.size() > 0) {

            purchaseHelper
                    .querySkuDetails(
                            buildProductList(inAppPlans, "inapp"),
                            (billingResult, skuDetailsList) ->
                                    onInAppProductsLoaded(billingResult, skuDetailsList));

        } else {
            if (subscriptionPlans != null && subscriptionPlans.size() > 0) {

                querySubscriptionProducts();

            } else {
                // Sort the list based on the price...
                sortPlansByPrice();
            }
        }
    }

    /**
     * Requests the plan listing with no body parameters, only the session's auth headers; the
     * progress shown here is hidden by the later steps or by the error handler.
     */
    private void fetchPlanListing() {
        Map<String, String> params = new HashMap<>();
        showProgressOnUiThread();
        ApiRequest<PlanDetailsList> request = new ApiRequest<>(Request.Method.POST,
                ApiUrls.PLAN_LISTING,
                PlanDetailsList.class,
                params,
                response -> onPlanListingLoaded(response),
                error -> onPlanListingFailed(error),
                new ClassParser(PlanDetailsList.class));

        request.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    /**
     * Last Play query of the loading chain; without billing or subscriptions it goes straight to
     * sorting.
     */
    private void querySubscriptionProducts() {
        if (purchaseHelper != null && subscriptionPlans != null && subscriptionPlans.size() > 0) {
            purchaseHelper
                    .querySkuDetails(
                            buildProductList(subscriptionPlans, "subs"),
                            (billingResult, skuDetailsList) ->
                                    onSubscriptionProductsLoaded(billingResult,
                                            skuDetailsList));

        } else {
            // Sort the list based on the price...
            sortPlansByPrice();
        }
    }

    // On billing client setup failure...
    @Override
    public void onSetupFailure() {
        // Plans are only loaded after a successful setup, so the screen closes here.
        Toast.makeText(PremiumActivity.this,
                "Couldn't initialize in-app client!",
                Toast.LENGTH_SHORT).show();
        finish();
    }

    // On billing client connected...
    @Override
    public void onSetupSuccess() {
        // Loading starts only once billing is connected, because pricing needs Play queries. With
        // no network nothing is fetched and the lists stay empty.
        if (isNetworkAvailable()) {
            fetchPlanListing();
        }
    }

    // When consumable products are consumed...
    @Override
    public void onPurchaseConsumed(
            BillingResult billingResult, Purchase purchase) {
        // Called after a consumable purchase is consumed. On an OK result (code 0) the purchase is
        // reported to the server with its order id, first product id, token, toString text and the
        // purchase time as a decimal string of milliseconds. Otherwise the progress shown in
        // onPurchasesUpdated is hidden.
        ErrorLogger
                .logInfoTagged(TAG, "==== In-app billing: onProductConsumed called ====");
        ErrorLogger.logInfoTagged(TAG,
                "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + billingResult.toString());

        if ((billingResult.getResponseCode() == 0) && purchase != null) {
            ErrorLogger.logInfoTagged(TAG, "PurchaseDetail: " + purchase.toString());
            ErrorLogger
                    .logInfoTagged(TAG,
                            "PurchaseDetail: getDeveloperPayload:  " + purchase.getDeveloperPayload());
            ErrorLogger
                    .logInfoTagged(TAG, "=====================================================");

            String orderID = purchase.getOrderId();
            // Only the first product id is sent, though a purchase may list several.
            String talkbackPlanId = purchase.getProducts().get(0);
            String purchase_time = "" + purchase.getPurchaseTime();
            String end_time = "" + purchase.getPurchaseTime();
            String purchase_token = purchase.getPurchaseToken();
            String response = purchase.toString();

            sendPurchaseToServer(orderID, talkbackPlanId, purchase_time, end_time,
                    purchase_token, response);
        } else {
            hideProgressOnUiThread();
        }
    }

    // When products are acknowledged..
    @Override
    public void onPurchaseAcknowledged(
            BillingResult billingResult, Purchase purchase) {
        // Same reporting as onPurchaseConsumed, for non-consumable purchases after
        // acknowledgement.
        ErrorLogger
                .logInfoTagged(TAG,
                        "==== In-app billing: onProductAcknowledged called ====");
        ErrorLogger.logInfoTagged(TAG,
                "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + billingResult.toString());

        if ((billingResult.getResponseCode() == 0) && purchase != null) {
            ErrorLogger.logInfoTagged(TAG, "PurchaseDetail: " + purchase.toString());
            ErrorLogger
                    .logInfoTagged(TAG,
                            "PurchaseDetail: getDeveloperPayload:  " + purchase.getDeveloperPayload());
            ErrorLogger
                    .logInfoTagged(TAG,
                            "=====================================================");

            String orderID = purchase.getOrderId();
            String talkbackPlanId = purchase.getProducts().get(0);
            String purchase_time = "" + purchase.getPurchaseTime();
            String end_time = "" + purchase.getPurchaseTime();
            String purchase_token = purchase.getPurchaseToken();
            String response = purchase.toString();

            sendPurchaseToServer(orderID, talkbackPlanId, purchase_time, end_time,
                    purchase_token, response);
        } else {
            hideProgressOnUiThread();
        }
    }

    // Called when a purchase is made by the user
    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult, List<Purchase> purchases) {
        // Result of a billing flow. For an OK result, each purchased item is consumed when all its
        // products are in-app skus; otherwise it is acknowledged if it has not been yet. The
        // matching callback then reports it to the server. Any other result, and an OK result with
        // no purchase list, shows the payment-failed dialog. Every call is also logged to
        // analytics.
        String bResult = billingResult.toString();
        ErrorLogger.logInfoTagged(TAG, "==== In-app billing: onPurchasesUpdated called ====");
        ErrorLogger.logInfoTagged(TAG,
                "ResponseCode: " + billingResult.getResponseCode() + " BillingResult:" + bResult);

        // If billing result is success then call consume or acknowledge method based upon products...
        if ((billingResult.getResponseCode() == 0)
                && purchases != null) {
            for (Purchase purchase : purchases) {
                ErrorLogger
                        .logInfoTagged(TAG, "Purchase Item: " + purchase.toString());
                ErrorLogger.logInfoTagged(TAG,
                        "Purchase Item auto-renew: " + purchase.isAutoRenewing());

                // 1 is the purchased state
                if (purchase.getPurchaseState() == 1) {
                    // Any other purchase state is left alone. The consumable set is every sku in
                    // the in-app main and addon lists.
                    Set<String> consumedPlansSet = new HashSet<>();
                    boolean purchaseConsumed = false;

                    // Add all the consumable productIds in a set...
                    for (PlanDetails detail : inAppPlans) {
                        consumedPlansSet.add(detail.sku);
                    }
                    for (PlanDetails detail : inAppAddons) {
                        consumedPlansSet.add(detail.sku);
                    }

                    // Example: products A (in-app) then B (subscription) set the flag at A, hit
                    // the mixed case at B, reset it and stop, so the purchase is acknowledged
                    // instead.
                    for (String sku : purchase.getProducts()) {
                        if (consumedPlansSet.contains(sku)) {
                            purchaseConsumed = true;
                        } else if (purchaseConsumed) {

                            Log.e(TAG,
                                    "Purchase cannot contain a mixture of consumableand"
                                            + " non-consumable items: "
                                            + purchase.getProducts().toString());
                            purchaseConsumed = false;
                            break;
                        }
                    }

                    if (purchaseConsumed) {
                        purchaseHelper
                                .consume(
                                        purchase);
                        // Progress stays up until onPurchaseConsumed either reports the purchase
                        // or hides it.
                        showProgressOnUiThread();
                    } else {

                        // An already acknowledged purchase is neither acknowledged again nor
                        // reported to the server here.
                        if (!purchase.isAcknowledged()) {

                            purchaseHelper
                                    .acknowledgePurchase(
                                            purchase);
                            showProgressOnUiThread();
                        }

                    }
                }
            }
        } else {
            // The toast is extra; the failure dialog below still shows for a cancellation.
            if (billingResult.getResponseCode() == 1) {
                // Handle an error caused by a user cancelling the purchase flow.
                Toast.makeText(PremiumActivity.this, R.string.purchase_has_been_cancelled,
                        Toast.LENGTH_SHORT).show();
            }

            // Show payment failed dialog...
            showPaymentFailedDialog();
        }

        // Builds a readable analytics message with the response code name, debug message, result
        // text and each purchase's raw JSON. A failure here is only printed, so the purchase
        // handling above is unaffected.
        try {
            StringBuilder message = new StringBuilder();
            message.append("IAB onPurchasesUpdated method called").append("\n").append("\n");
            message.append("ResponseCode: ").append(responseCodeName(billingResult.getResponseCode()))
                    .append("\n").append("\n");
            message.append("DebugMessage: ").append(billingResult.getDebugMessage()).append("\n")
                    .append("\n");
            message.append("BillingResult: ").append(bResult).append("\n").append("\n");

            if (purchases != null) {
                message.append("Purchases: ");
                for (Purchase purchase : purchases) {
                    message.append(purchase.getOriginalJson()).append("\n");
                }
            }

            AppUtils.logTrackEvent(this, TAG, message.toString());
        } catch (Exception xx) {
            xx.printStackTrace();
        }

        ErrorLogger
                .logInfoTagged(TAG, "=====================================================");

    }
}
