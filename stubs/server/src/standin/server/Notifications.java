/*
 * Part of the stand-in for the app's backend server: the notifications it holds per user, newest first, and what
 * the user has seen (store.area(Notifications.class)). Other areas add one when their event happens (a ticket
 * answered, a video shared...): Notifications.add(store, userId, fields), fields under NotificationDetails' JSON
 * names ("type", "title", "description", "support_ticket_id", "share_video_id", "download_url"...).
 * NOTIFICATIONS and NOTIFICATION_COUNT_URL answer from it (ShellApi).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Notifications {
    /** user id -> the user's notifications, newest first. */
    public final Map<String, List<Map<String, Object>>> byUser = new ConcurrentHashMap<>();
    /** user id -> the highest video id the user has seen listed (VIDEO_LIST). */
    public final Map<String, Long> videosSeenUpTo = new ConcurrentHashMap<>();

    /** Keeps a notification for the user (unread) and returns its id. */
    public static String add(Store store, String userId, Map<String, Object> fields) {
        String id = store.nextId();
        fields.put("id", Integer.parseInt(id));
        fields.putIfAbsent("send_user_id", 0);
        fields.putIfAbsent("is_show_title", "1");
        fields.putIfAbsent("created_at", AppApi.now());
        fields.putIfAbsent("notification_time", fields.get("created_at"));
        fields.put("is_read", "0");
        store.area(Notifications.class).of(userId).add(0, fields);
        return id;
    }

    /** Marks the user's videos listed so far as seen (called by the video list endpoint). */
    public static void videosSeen(Store store, String userId) {
        long highest = 0;
        for (Map<String, Object> video : store.area(Videos.class).ofUser(userId)) {
            highest = Math.max(highest, Long.parseLong((String) video.get("id")));
        }
        store.area(Notifications.class).videosSeenUpTo.merge(userId, highest, Math::max);
    }

    public List<Map<String, Object>> of(String userId) {
        return byUser.computeIfAbsent(userId, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    int unread(String userId) {
        int count = 0;
        for (Map<String, Object> n : new ArrayList<>(of(userId))) {
            count += "0".equals(n.get("is_read")) ? 1 : 0;
        }
        return count;
    }

    int newVideos(Store store, String userId) {
        long seen = videosSeenUpTo.getOrDefault(userId, 0L);
        int count = 0;
        for (Map<String, Object> video : store.area(Videos.class).ofUser(userId)) {
            count += Long.parseLong((String) video.get("id")) > seen ? 1 : 0;
        }
        return count;
    }
}
