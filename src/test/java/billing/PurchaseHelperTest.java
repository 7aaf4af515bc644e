package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PurchaseHelper against the Play billing stand-in, which answers every purchase as unpaid unless a test lets one through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseHelperTest {
    private final List<String> events = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private PurchaseHelper helper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PurchaseHelper(activity, new PurchaseHelper.PurchaseListener() {
            @Override public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                events.add("updated " + result.getResponseCode());
                if (list != null) purchases.addAll(list);
            }
            @Override public void onPurchaseAcknowledged(BillingResult result, Purchase purchase) { events.add("acknowledged " + result.getResponseCode()); }
            @Override public void onPurchaseConsumed(BillingResult result, Purchase purchase) { events.add("consumed " + result.getResponseCode()); }
            @Override public void onSetupFinished(int responseCode) { events.add("setup " + responseCode); }
        });
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProductDetails queryOne(String productId) {
        List<ProductDetails> found = new ArrayList<>();
        helper.querySkuDetails(ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("subs").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId("not_in_store").setProductType("subs").build()),
                (result, list) -> found.addAll(list));
        idle();
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void setupAndQueryAnswerFromTheStoreCatalogue() {
        assertEquals(List.of("setup 0"), events);
        ProductDetails weekly = queryOne("30min_weekly");
        assertEquals("30min_weekly", weekly.getProductId());
        assertEquals("$2.99", weekly.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        assertNull(weekly.getOneTimePurchaseOfferDetails());
    }

    @Test
    public void purchaseFlowStaysUnpaid() {
        ProductDetails monthly = queryOne("1hr_monthly");
        helper.launchFlow(monthly, monthly.getSubscriptionOfferDetails().get(0).getOfferToken());
        idle();
        assertEquals(List.of("setup 0", "updated " + BillingClient.BillingResponseCode.USER_CANCELED), events);
        assertEquals(0, purchases.size());
    }

    @Test
    public void purchaseLetThroughIsAcknowledgedAndConsumed() {
        BillingClient.addProduct("pack_30min", "subs", "30 minutes pack", 1_490_000L);
        ProductDetails pack = queryOne("pack_30min");
        BillingClient.approveNextPurchase();
        helper.launchFlow(pack, pack.getSubscriptionOfferDetails().get(0).getOfferToken());
        idle();
        Purchase purchase = purchases.get(0);
        assertEquals(1, purchase.getPurchaseState());
        assertFalse(purchase.isAcknowledged());
        assertEquals(List.of("pack_30min"), purchase.getProducts());

        helper.acknowledgePurchase(purchase);
        idle();
        helper.consume(purchase);
        idle();
        // a consumed purchase is gone from the store: consuming it again gives no callback
        helper.consume(purchase);
        idle();
        assertEquals(List.of("setup 0", "updated 0", "acknowledged 0", "consumed 0"), events);
    }
}
