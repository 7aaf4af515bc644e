/*
 * Part of the stand-in for the app's backend server: the plans it sells (PLAN_LISTING) and the purchases the app
 * reports after Play billing (SEND_PURCHASE_DETAILS). Plans are seeded like a database table; their SKUs are the
 * product ids of the billing stand-in's catalogue. State: store.area(PremiumApi.State.class).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PremiumApi {
    private static final long MINUTE_MS = 60_000L;
    private static final long DAY_MS = 24 * 60 * MINUTE_MS;

    private PremiumApi() {
    }

    /** The plans (PlanDetails JSON names) and every purchase reported, oldest first. */
    public static class State {
        public final List<Map<String, Object>> plans = new ArrayList<>(Arrays.asList(
                newPlan("1", "1 hour monthly", "1hr_monthly", "subscription", 0, 60, "1 month", "0"),
                newPlan("2", "30 minutes weekly", "30min_weekly", "subscription", 0, 30, "1 week", "0"),
                newPlan("3", "5 hours monthly", "5hr_monthly", "subscription", 1, 300, "1 month", "0"),
                newPlan("4", "1 hour add-on", "1hr_addon", "addon", 0, 60, "lifetime", "1")));
        public final List<Map<String, Object>> purchases = Collections.synchronizedList(new ArrayList<>());

        public Map<String, Object> plan(String sku) {
            for (Map<String, Object> plan : plans) {
                if (plan.get("sku").equals(sku)) {
                    return plan;
                }
            }
            return null;
        }

        /** The user's subscription purchase of the sku that has not run out yet, or null. */
        public Map<String, Object> activeSubscription(String userId, String sku) {
            synchronized (purchases) {
                for (Map<String, Object> purchase : purchases) {
                    if (purchase.get("user_id").equals(userId) && purchase.get("productId").equals(sku)
                            && (Long) purchase.get("expires_at") > System.currentTimeMillis()) {
                        return purchase;
                    }
                }
            }
            return null;
        }
    }

    static void register(StandInServer server) {
        Store store = server.store();
        State state = store.area(State.class);

        server.route("/api/plan_listing", req -> {
            String userId = req.userId();
            List<Map<String, Object>> subscriptions = new ArrayList<>();
            List<Map<String, Object>> addons = new ArrayList<>();
            for (Map<String, Object> plan : state.plans) {
                Map<String, Object> item = new LinkedHashMap<>(plan);
                boolean subscription = "subscription".equals(plan.get("type"));
                item.put("isActive", subscription && state.activeSubscription(userId, (String) plan.get("sku")) != null ? "1" : "0");
                (subscription ? subscriptions : addons).add(item);
            }
            return StandInServer.success("Plans", "subcription_list", subscriptions, "addon_list", addons);
        });

        server.route("/api/send_purchase_details", req -> {
            String userId = req.userId();
            String sku = req.required("productId");
            String token = req.required("purchase_token");
            Map<String, Object> plan = state.plan(sku);
            if (plan == null) {
                throw new StandInServer.Failure(400, "Unknown plan " + sku);
            }
            boolean subscription = "subscription".equals(plan.get("type"));
            if (subscription && state.activeSubscription(userId, sku) != null) {
                throw new StandInServer.Failure(512, "You are already subscribed to this plan");
            }
            long start = parse(req.param("start_date_time"), System.currentTimeMillis());
            Map<String, Object> purchase = new LinkedHashMap<>(req.params);
            purchase.put("user_id", userId);
            purchase.put("purchase_token", token);
            purchase.put("expires_at", subscription ? start + intervalDays((String) plan.get("interval")) * DAY_MS : start);
            state.purchases.add(purchase);

            Map<String, Object> user = store.users.get(userId);
            long time = parse((String) plan.get("valid_time"), 0); // balances are kept in ms, as valid_time
            String balance = subscription ? "subscription_duration" : "addon_duration";
            synchronized (user) {
                user.put(balance, String.valueOf(parse(user.get(balance), 0) + time));
                user.put("remaining_total_duration", String.valueOf(parse(user.get("free_duration"), 0)
                        + parse(user.get("subscription_duration"), 0) + parse(user.get("addon_duration"), 0)));
                user.put("total_purchases", String.valueOf(parse(user.get("total_purchases"), 0) + 1));
                user.put("is_paid_user", "1");
                Map<String, Object> answer = new LinkedHashMap<>(user);
                answer.putAll(StandInServer.success("Plan purchased"));
                return answer;
            }
        });
    }

    private static Map<String, Object> newPlan(String id, String title, String sku, String type, int additional,
                                               long minutes, String interval, String showGetFreeOption) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", id);
        plan.put("title", title);
        plan.put("sku", sku);
        plan.put("type", type);
        plan.put("isAdditional", additional);
        plan.put("valid_time", String.valueOf(minutes * MINUTE_MS));
        plan.put("interval", interval);
        plan.put("showGetFreeOption", showGetFreeOption);
        return plan;
    }

    /** "1 week" -> 7, "3 months" -> 90, "1 year" -> 365. */
    private static long intervalDays(String interval) {
        long count = parse(interval.replaceAll("\\D+", ""), 1);
        return count * (interval.contains("week") ? 7 : interval.contains("year") ? 365 : 30);
    }

    private static long parse(Object value, long otherwise) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
