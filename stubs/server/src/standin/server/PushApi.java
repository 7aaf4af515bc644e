/*
 * Part of the stand-in for the app's backend server: referral and the pushes no other area sends. REFER_AND_EARN
 * answers the user's referral messages (their code and how many joined with it). The server's side: a friend
 * signing up with a user's code (referralJoined, called by the sign-up endpoints) pushes "referal" to that user;
 * a message from the team (campaign) pushes one of the screen types, each opening its screen in the app.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PushApi {
    /** The push types a team message may carry: each opens one screen of the app. */
    public static final List<String> SCREENS = List.of("video_feature_screen", "purchase_screen", "support_screen",
            "faq_screen", "refer_and_earn_screen", "notifications_screen");

    private PushApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.route("/api/refer_and_earn", req -> {
            Map<String, Object> user = store.users.get(req.userId());
            Object joined = user.get("referal_counter");
            return StandInServer.success("Refer and earn", "ref_msg_1", "Invite your friends",
                    "ref_msg_2", "Share your code <b>" + user.get("referal_code") + "</b>: friends sign up with your link.",
                    "ref_msg_3", "<b>" + joined + "</b> " + ("1".equals(String.valueOf(joined)) ? "friend has" : "friends have")
                            + " joined with your code.");
        });
    }

    /** A friend signed up with the referrer's code: the referrer is told, and it is listed in their notifications. */
    public static void referralJoined(Store store, Map<String, Object> referrer, Map<String, Object> friend) {
        String userId = (String) referrer.get("id");
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("notification_type", "referal");
        push.put("receiver_id", userId);
        push.put("title", "A friend joined");
        push.put("message", friend.get("username") + " signed up with your referral code.");
        store.area(Pushes.class).send(userId, push);
        Notifications.add(store, userId, listed(push));
    }

    /** The team sends a user a message that opens one of the app's screens (SCREENS). */
    public static void campaign(Store store, String userId, String type, String title, String message) {
        if (!SCREENS.contains(type)) {
            throw new IllegalArgumentException("Not a screen push: " + type);
        }
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("notification_type", type);
        push.put("title", title);
        push.put("message", message);
        store.area(Pushes.class).send(userId, push);
        Notifications.add(store, userId, listed(push));
    }

    /** A push as the notification list holds it (NotificationDetails' names). */
    private static Map<String, Object> listed(Map<String, Object> push) {
        Map<String, Object> fields = new LinkedHashMap<>(push);
        fields.put("type", fields.remove("notification_type"));
        fields.put("description", fields.remove("message"));
        return fields;
    }
}
