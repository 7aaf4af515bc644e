/*
 * Drives the premium screens under Robolectric against the test server. Each test logs in a fresh
 * account, opens PremiumActivity, PlanComparisonActivity or OneClickUpgradeActivity, and clicks
 * plan rows or buttons. It then checks toasts, dialogs, started intents, the session's paid state
 * and the purchases the server store holds for this user. A purchase is refused as cancelled
 * unless BillingClient.approveNextPurchase is called just before the click, so tests always
 * approve, then click, then wait with TestServer.await. The helpers share the session and user set
 * in logIn.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.fenlanor.R;
import com.fenlanor.modules.models.PlanDetails;
import com.fenlanor.modules.models.UserDetails;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapters.PlanAdapter;
import app.data.AppConstants;
import app.data.PreferenceStore;
import app.dialog.AppRatingPromptDialog;
import standin.server.PremiumApi;
import testsupport.Accounts;
import testsupport.TestServer;

/** The premium jobs from their screens, with the billing stand-in (unpaid unless a test lets one purchase through). */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Application context used to build intents, look up strings and reach PreferenceStore.
     */
    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * The PreferenceStore the screens write after a purchase; tests read paid state, subscribed
     * and add-on minutes, and the token from it.
     */
    private PreferenceStore session;
    private UserDetails user;
    /**
     * Filled in by fromHome's scan of started intents; it stays null until the wanted screen is
     * seen, and that is what ends the wait.
     */
    private Intent upgradeIntent;

    /**
     * Runs before every test: the user's id filters purchases(), and session is the same store the
     * screens read.
     */
    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        session = PreferenceStore.getInstance(app);
    }

    /**
     * setup() moves the activity through create, start and resume, so its views exist and its
     * first requests are already sent when it returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PremiumActivity openPremium() {
        PremiumActivity premium = open(PremiumActivity.class, new Intent(app, PremiumActivity.class));
        RecyclerView plans = premium.findViewById(R.id.recyclerPlansList);
        // Plans arrive from the server after the screen opens; without this wait the adapter is
        // still empty and row or skus would find nothing.
        TestServer.await(() -> plans.getAdapter().getItemCount() > 0);
        return premium;
    }

    /** The row at the position, laid out as on a 1080x1920 screen. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView binds view holders only during layout, so the root is measured and laid out
        // at a fixed size first; otherwise findViewHolderForAdapterPosition returns null for every
        // position.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Keeps the adapter's order, so tests that compare whole lists also check how the plans are
     * sorted.
     */
    private static List<String> skus(RecyclerView list) {
        List<String> skus = new ArrayList<>();
        for (Object plan : ((PlanAdapter) list.getAdapter()).getPlans()) {
            skus.add(((PlanDetails) plan).sku);
        }
        return skus;
    }

    /**
     * Takes the next started intent off the activity's queue. An explicit intent gives its short
     * class name, such as ".ui.activities.FAQActivity"; a link intent has no component and gives
     * its data string, such as the privacy URL.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString();
    }

    /** The upgrade screen the home screen opens for a free user (once per process). */
    private Intent fromHome(String screen) {
        AppConstants.defaultEnabled = true;
        Activity main = open(NewMainActivity.class, new Intent(app, NewMainActivity.class));
        // Each poll drains every intent the home screen has started so far, drops those for other
        // screens and keeps the matching one, so the wait ends on the first poll after the screen
        // is launched.
        TestServer.await(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getShortClassName().equals(screen)) {
                    upgradeIntent = next;
                }
            }
            return upgradeIntent != null;
        });
        return upgradeIntent;
    }

    /**
     * The server keeps purchases from all accounts in one list; filtering by user_id leaves this
     * account's purchases in stored order, so index 0 is its first purchase.
     */
    private List<Map<String, Object>> purchases() {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : TestServer.store().area(PremiumApi.State.class).purchases) {
            if (p.get("user_id").equals(user.id)) mine.add(p);
        }
        return mine;
    }

    /**
     * Runs main-looper work due within the next 500 ms, so posted billing callbacks, toasts and
     * dialogs have happened before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A successful purchase must end on the rating prompt; dismissing it must finish the screen
     * once the looper has run.
     */
    private void leaveAfterRating(Activity screen) {
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof AppRatingPromptDialog);
        rating.dismiss();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void plansAreListedByPriceWithTheirTabsExpandToggleAndLinks() {
        PremiumActivity premium = openPremium();
        RecyclerView plans = premium.findViewById(R.id.recyclerPlansList);
        RecyclerView more = premium.findViewById(R.id.recyclerMorePlansList);
        View expand = premium.findViewById(R.id.tv_plans_expand);
        // the server lists 1hr_monthly first; Play's prices sort it after 30min_weekly; 5hr_monthly is an extra plan
        assertEquals(List.of("30min_weekly", "1hr_monthly"), skus(plans));
        // Prices come from Play's product details, formatted per billing period.
        assertEquals("$2.99/week", ((TextView) row(plans, 0).findViewById(R.id.tvPrice)).getText().toString());
        // The extra plans start hidden, and the toggle shows the list holding 5hr_monthly.
        assertEquals(View.GONE, more.getVisibility());
        expand.performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(List.of("5hr_monthly"), skus(more));

        // The product tab lists one-time add-ons and hides the expand toggle; the subscription tab
        // brings back the same two plans in the same order.
        premium.findViewById(R.id.chipProduct).performClick();
        assertEquals(List.of("1hr_addon"), skus(plans));
        assertEquals("$4.99", ((TextView) row(plans, 0).findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(View.GONE, expand.getVisibility());
        premium.findViewById(R.id.chipSubscription).performClick();
        assertEquals(List.of("30min_weekly", "1hr_monthly"), skus(plans));

        premium.findViewById(R.id.tv_btn_see_benefits).performClick();
        Intent benefits = shadowOf(premium).getNextStartedActivity();
        assertEquals(PlanComparisonActivity.class.getName(), benefits.getComponent().getClassName());
        // The default passed is true, so this passes only if the extra is present and set to
        // false.
        assertFalse(benefits.getBooleanExtra("one_click_purchase_view", true));
        // FAQ and Support open app screens; Privacy and Terms open their URL strings as links.
        premium.findViewById(R.id.tvFAQ).performClick();
        assertEquals(".ui.activities.FAQActivity", started(premium));
        premium.findViewById(R.id.tvSupport).performClick();
        assertEquals(".ui.activities.TicketListActivity", started(premium));
        premium.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(app.getString(R.string.privacy_policy_url), started(premium));
        premium.findViewById(R.id.tvTerms).performClick();
        assertEquals(app.getString(R.string.terms_url), started(premium));
    }

    @Test
    public void buyingIsCancelledUnpaidAndAnApprovedPurchaseIsReportedStoredAndBroadcast() {
        // Counts payment_state_change broadcasts; a count of 1 after the first approved purchase
        // also shows the cancelled attempt sent none.
        AtomicInteger paymentChanges = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paymentChanges.incrementAndGet();
            }
        }, new IntentFilter("payment_state_change"));
        PremiumActivity premium = openPremium();
        RecyclerView plans = premium.findViewById(R.id.recyclerPlansList);

        // Not approved: the cancelled toast and the payment_unsuccessful alert both appear, and
        // nothing is stored as paid, either locally or on the server.
        row(plans, 0).performClick();
        idle();
        assertEquals(app.getString(R.string.purchase_has_been_cancelled), ShadowToast.getTextOfLatestToast());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.payment_unsuccessful), shadowOf(failed).getTitle().toString());
        failed.dismiss();
        assertFalse(session.isPaidUser());
        assertTrue(purchases().isEmpty());

        BillingClient.approveNextPurchase();
        row(plans, 0).performClick();
        TestServer.await(session::isPaidUser);
        // 30min_weekly grants 30 minutes, held in milliseconds: 30 × 60,000 = 1,800,000.
        assertEquals(30 * 60_000L, session.getSubscribedMinutes());
        assertEquals("30min_weekly", purchases().get(0).get("productId"));
        assertEquals(1, paymentChanges.get());
        assertEquals(app.getString(R.string.plan_purchased_successfully), ShadowToast.getTextOfLatestToast());
        leaveAfterRating(premium);

        // the bought plan is marked; an add-on is consumed and adds its time
        premium = openPremium();
        plans = premium.findViewById(R.id.recyclerPlansList);
        // Reopened, the owned plan shows its cancel control, and a tap on it only gives the
        // already_subscribed toast.
        assertEquals(View.VISIBLE, row(plans, 0).findViewById(R.id.tvCancelPlan).getVisibility());
        row(plans, 0).performClick();
        assertEquals(app.getString(R.string.already_subscribed), ShadowToast.getTextOfLatestToast());
        premium.findViewById(R.id.chipProduct).performClick();
        BillingClient.approveNextPurchase();
        row(plans, 0).performClick();
        // The 1hr_addon adds 60 × 60,000 = 3,600,000 ms to the add-on minutes instead of the
        // subscription; it is stored as this user's second purchase and sends the second
        // broadcast.
        TestServer.await(() -> session.getAddonMinutes() == 60 * 60_000L);
        assertEquals("1hr_addon", purchases().get(1).get("productId"));
        assertEquals(2, paymentChanges.get());
    }

    @Test
    public void earnFreeTimeOpensReferAndEarn() {
        PremiumActivity premium = openPremium();
        premium.findViewById(R.id.chipProduct).performClick();
        // The Earn free time button exists on add-on rows, so the product tab is selected first.
        row(premium.findViewById(R.id.recyclerPlansList), 0).findViewById(R.id.tvBtnFree).performClick();
        assertEquals(".ui.activities.ReferAndEarnActivity", started(premium));
    }

    @Test
    public void whatsIncludedShowsTheFeaturesAndLeadsToThePremiumScreen() {
        // Opened without waiting for plans; only the benefits link is needed.
        PremiumActivity premium = open(PremiumActivity.class, new Intent(app, PremiumActivity.class));
        premium.findViewById(R.id.tv_btn_see_benefits).performClick();
        idle();
        ShadowDialog.reset(); // the premium screen's own progress
        // The intent the premium screen started, carrying one_click_purchase_view false.
        PlanComparisonActivity included = open(PlanComparisonActivity.class, shadowOf(premium).getNextStartedActivity());
        idle();
        assertEquals(app.getString(R.string.whats_included),
                ((androidx.appcompat.widget.Toolbar) included.findViewById(R.id.toolbar)).getTitle().toString());
        // This view shows no plan buttons and loads no plans.
        assertFalse(included.findViewById(R.id.tv_btn_plan_1).isShown());
        assertNull(ShadowDialog.getLatestDialog()); // no plans are loaded for this view
        included.findViewById(R.id.tv_expand).performClick();
        assertEquals(View.VISIBLE, included.findViewById(R.id.layout_additional).getVisibility());
        // Opened from the premium screen, the upgrade button only finishes the comparison screen
        // and starts nothing.
        included.findViewById(R.id.tv_btn_upgrade).performClick();
        assertTrue(included.isFinishing());
        assertNull(shadowOf(included).getNextStartedActivity());

        // from the usage meters (no comingFrom) the upgrade button opens the premium screen
        Intent fromMeters = new Intent(app, PlanComparisonActivity.class).putExtra("one_click_purchase_view", false);
        PlanComparisonActivity meters = open(PlanComparisonActivity.class, fromMeters);
        meters.findViewById(R.id.tv_btn_upgrade).performClick();
        assertEquals(".ui.activities.PremiumActivity", started(meters));
    }

    @Test
    public void oneClickComparisonFromHomeBuysAPlanAndSendsAPremiumUserAway() {
        // A free user's home screen launches this comparison screen with the one-click flag set.
        PlanComparisonActivity oneClick = open(PlanComparisonActivity.class, fromHome(".ui.activities.PlanComparisonActivity"));
        assertTrue(oneClick.getIntent().getBooleanExtra("one_click_purchase_view", false));
        TextView weekly = oneClick.findViewById(R.id.tv_btn_plan_1);
        // The plan buttons carry their SKUs as tags and stay disabled until prices load, so the
        // wait comes before the text is read.
        assertEquals("30min_weekly", weekly.getTag());
        assertEquals("1hr_monthly", oneClick.findViewById(R.id.tv_btn_plan_2).getTag());
        TestServer.await(weekly::isEnabled);
        assertTrue(weekly.getText().toString().contains("$2.99/week"));
        assertTrue(((TextView) oneClick.findViewById(R.id.tv_btn_plan_2)).getText().toString().contains("$9.99/month"));

        // The same order as on the premium screen: the first tap is cancelled, then an approved
        // tap makes the user paid.
        weekly.performClick();
        idle();
        assertEquals(app.getString(R.string.purchase_has_been_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(session.isPaidUser());
        BillingClient.approveNextPurchase();
        weekly.performClick();
        TestServer.await(session::isPaidUser);
        assertEquals("30min_weekly", purchases().get(0).get("productId"));
        leaveAfterRating(oneClick);

        // Once paid, either one-click screen finishes as soon as it opens.
        Intent again = new Intent(app, PlanComparisonActivity.class).putExtra("one_click_purchase_view", true);
        assertTrue(open(PlanComparisonActivity.class, again).isFinishing());
        assertTrue(open(OneClickUpgradeActivity.class, new Intent(app, OneClickUpgradeActivity.class)).isFinishing());
    }

    @Test
    public void oneClickUpgradeBuysTheMonthlyPlan() {
        // With no free downloads left, the home screen is waited on to open
        // OneClickUpgradeActivity instead of the comparison screen.
        session.setFreeDownloadsLeft(0);
        OneClickUpgradeActivity upgrade = open(OneClickUpgradeActivity.class, fromHome(".ui.activities.OneClickUpgradeActivity"));
        TextView monthly = upgrade.findViewById(R.id.tv_btn_plan_2);
        TestServer.await(monthly::isEnabled);
        assertTrue(monthly.getText().toString().contains("$9.99/month"));
        BillingClient.approveNextPurchase();
        monthly.performClick();
        TestServer.await(session::isPaidUser);
        // 1hr_monthly grants 60 × 60,000 = 3,600,000 ms.
        assertEquals(60 * 60_000L, session.getSubscribedMinutes());
        assertEquals("1hr_monthly", purchases().get(0).get("productId"));
        leaveAfterRating(upgrade);
    }

    @Test
    public void refusalsShowTheirMessages() {
        // bought on another device: the server refuses the same plan again (512) and the same-plan dialog shows
        Map<String, Object> held = new java.util.HashMap<>();
        held.put("user_id", user.id);
        held.put("productId", "30min_weekly");
        // Expires 86,400,000 ms (one day) from now, so the held plan is still active.
        held.put("expires_at", System.currentTimeMillis() + 86_400_000L);
        // Written straight into the server's store, so this device's session still shows the user
        // as unpaid.
        TestServer.store().area(PremiumApi.State.class).purchases.add(held);
        OneClickUpgradeActivity upgrade = open(OneClickUpgradeActivity.class, new Intent(app, OneClickUpgradeActivity.class));
        TextView weekly = upgrade.findViewById(R.id.tv_btn_plan_1);
        TestServer.await(weekly::isEnabled);
        // Billing approves the purchase, but the server refuses it; the wait ends on the alert
        // whose message says already subscribed, and the user stays unpaid.
        BillingClient.approveNextPurchase();
        weekly.performClick();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("already subscribed"));
        assertFalse(session.isPaidUser());

        // a session the server does not know gets no plans
        session.setToken("expired");
        open(PremiumActivity.class, new Intent(app, PremiumActivity.class));
        // The plans request fails, and the screen shows the response error toast.
        TestServer.await(() -> app.getString(R.string.response_error_message).equals(ShadowToast.getTextOfLatestToast()));
    }
}
