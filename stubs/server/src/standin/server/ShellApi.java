/*
 * Part of the stand-in for the app's backend server: the endpoints of the main screen, home, profile and
 * notifications: NOTIFICATION_COUNT_URL, NOTIFICATIONS (paged), UPLOAD_PROFILE_PHOTO (multipart; the photo is
 * kept and served under the base URL), UPCOMING_FEATURE_DETAIL (= UPDATE_UPCOMING_FEATURE), and the network speed
 * test's DOWNLOAD_TEST (a 1000 KB file) and UPLOAD_TEST (takes the upload).
 */
package standin.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShellApi {
    private ShellApi() {
    }

    @SuppressWarnings("unchecked")
    static void register(StandInServer server) {
        Store store = server.store();

        server.route("/api/notification_count", req -> {
            String userId = req.userId();
            Notifications notifications = store.area(Notifications.class);
            return StandInServer.success("Notification count", "notification_counter", notifications.unread(userId),
                    "new_videos_counter", notifications.newVideos(store, userId));
        });

        server.route("/api/notifications", req -> {
            List<Map<String, Object>> all = new ArrayList<>(store.area(Notifications.class).of(req.userId()));
            Map<String, Object> answer = StandInServer.page(req, all, "Notifications");
            for (Object shown : (List<?>) answer.get("data")) {
                ((Map<String, Object>) shown).put("is_read", "1");
            }
            return answer;
        });

        server.route("/api/upload_profile_photo", req -> {
            Map<String, Object> user = store.users.get(req.userId());
            Path photo = req.files.get("profile_photo");
            if (photo == null || Files.size(photo) == 0) {
                return StandInServer.failure("profile_photo is required");
            }
            user.put("profile_photo", DubbingTools.encrypt(server.baseUrl() + "profile_photos/" + photo.getFileName()));
            Map<String, Object> answer = StandInServer.success("Profile photo updated");
            answer.putAll(user);
            answer.remove("referred_by");
            return answer;
        });

        server.route("/profile_photos/*", req -> {
            Path file = server.filesDir().resolve(Path.of(req.path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                throw new StandInServer.Failure(404, "No photo " + req.path);
            }
            return new StandInServer.Reply(200, "image/*", Files.readAllBytes(file));
        });

        server.route("/api/update_upcoming_feature", req -> {
            String userId = req.userId();
            String featureId = req.required("feature_type_id");
            UpcomingFeatures features = store.area(UpcomingFeatures.class);
            if (!features.answer(userId, featureId, req.param("access_type"))) {
                return StandInServer.failure("Unknown feature " + featureId);
            }
            Map<String, Object> user = store.users.get(userId);
            if (featureId.equals(user.get("show_dub_time_earning_feedback_id"))) {
                user.put("show_dub_time_earning_feedback", "0");
            }
            return StandInServer.success("Feedback registered", "feature_type_id", featureId,
                    "feature_type", features.features.get(featureId), "status", "0");
        });

        // Over loopback an answer can come back within the millisecond it was asked, which no phone's network does
        // and which the app's speed (KB per elapsed ms) can't be worked out from: these answers take a link's 5 ms.
        server.route("/api/download_test", req -> {
            Thread.sleep(5);
            return new StandInServer.Reply(200, "application/octet-stream", new byte[1000 * 1024]);
        });

        server.route("/api/upload_test", req -> {
            Thread.sleep(5);
            req.userId();
            Path file = req.files.get("test_file");
            if (file == null) {
                return StandInServer.failure("test_file is required");
            }
            long size = Files.size(file);
            Files.delete(file);
            return StandInServer.success("Upload received", "size", size);
        });
    }
}
