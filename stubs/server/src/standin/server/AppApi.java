/*
 * Part of the stand-in for the app's backend server: the endpoints the app's start calls, the
 * device report (DEVICE_INFO_URL) and the user activity log (USER_ACTIVITY_LOG).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class AppApi {
    private AppApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        server.route("/api/device_info", req -> {
            Map<String, String> report = new LinkedHashMap<>(req.params);
            report.put("received_at", now());
            store.devices.put(req.required("device_id"), report);
            return StandInServer.success("Device info saved");
        });

        server.route("/api/user_activity_log", req -> {
            String userId = req.userId();
            long sessionId;
            try {
                sessionId = Long.parseLong(req.required("session_id").trim());
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(400, "session_id must be a number");
            }
            Map<String, Object> entry = new LinkedHashMap<>(req.params);
            entry.put("user_id", userId);
            entry.put("created_at", now());
            store.activityLogs.add(entry);
            long latest = store.latestSessionIds.merge(userId, sessionId, Math::max);
            return StandInServer.success("Activity logged", "user_id", userId, "created_at", entry.get("created_at"),
                    "session_id", String.valueOf(sessionId), "activity_name", req.param("activity_name"),
                    "activity_log", req.param("activity_log"), "latest_session_id", latest);
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
