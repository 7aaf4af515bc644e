/*
 * Part of the stand-in for the app's backend server: watching and downloading the videos it holds (Videos).
 * ADD_VIDEO_VIEW_URL (one view), ADD_RATING_URL (the user's rating of a dub), DOWNLOAD_REQUEST_URL (a video version
 * the app has no link for: counted against the user's free video downloads, then pushed to the user ready to
 * download), download_audio_subtitle (an audio or subtitle track the app fetched: counted against its own free
 * downloads), and /example-bucket/<path>: the tracks the app uploaded through the storage stand-in (the app's bucket
 * folder), which the app downloads as audio and subtitle files. The merged videos are DubbingApi's (files/).
 */
package standin.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayApi {
    /** The versions of a dub the app downloads: "download_url_" + one of these (DataToMerge's names). */
    private static final String[] VERSIONS = {"with_cc_with_watermark", "with_cc_without_watermark",
            "without_cc_with_watermark", "without_cc_without_watermark", "with_cc", "without_cc"};

    /** This area's state: every download counted (video versions requested, tracks fetched), oldest first. */
    public static class Downloads {
        public final List<Map<String, String>> done = Collections.synchronizedList(new ArrayList<>());
    }

    private PlayApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        Videos videos = store.area(Videos.class);
        Downloads downloads = store.area(Downloads.class);

        server.route("/api/add_video_view", req -> {
            req.userId();
            Map<String, Object> video = video(videos, req);
            synchronized (video) {
                video.merge("view_count", 1, (a, b) -> ((Number) a).intValue() + 1);
            }
            return StandInServer.success("View added");
        });

        server.route("/api/add_rating", req -> {
            req.userId();
            Map<String, Object> video = video(videos, req);
            String rating = req.required("video_rating_new");
            if (!rating.equals("1") && !rating.equals("0")) {
                throw new StandInServer.Failure(400, "video_rating_new must be 1 or 0");
            }
            video.put("video_rating_new", rating);
            video.put("video_review", req.param("video_review") == null ? "" : req.param("video_review"));
            video.put("rating_time_bg_state", req.param("rating_time_bg_state"));
            return StandInServer.success("Thank you for your feedback");
        });

        // GET with the choices in the query and no token: the user is the user_id sent
        server.route("/api/download_request", req -> {
            Map<String, Object> user = store.users.get(req.required("user_id"));
            if (user == null) {
                throw new StandInServer.Failure(401, "Unknown user");
            }
            Map<String, Object> video = video(videos, req);
            Map<String, Object> order = order(video, req.required("order_id"), req.param("is_background_audio"));
            String version = ("1".equals(req.param("is_subtitle")) ? "with_cc" : "without_cc")
                    + ("1".equals(req.param("is_watermark")) ? "_with_watermark" : "_without_watermark");
            String file = blankToNull(video.get("merged_url"));
            for (String name : VERSIONS) {
                file = file != null ? file : blankToNull(order.get("download_url_" + name));
            }
            if (file == null) {
                return StandInServer.failure("This video has no file to download");
            }
            synchronized (user) {
                if (!take(user, "free_downloads_left")) {
                    throw new StandInServer.Failure(303, "No free video downloads left");
                }
            }
            // The stand-in makes no new rendering: the requested version is the dub's merged file
            order.put("download_url_" + version, file);
            String shareUrl = req.param("shareToAppUrl");
            order.put("share_url_" + version, shareUrl);
            downloads.done.add(record(req, "video"));
            String userId = (String) user.get("id");
            String fileName = file.substring(file.lastIndexOf('/') + 1);
            Map<String, Object> share = new LinkedHashMap<>(Map.of("share_url", String.valueOf(shareUrl), "video_id",
                    video.get("id"), "order_id", order.get("order_id"), "download_url", file, "download_filename", fileName));
            // what a real server pushes and lists: the request taken, then the version ready to download
            for (boolean done : new boolean[]{false, true}) {
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("notification_type", done ? "user_video_share" : "user_video_download_process");
                note.put("receiver_id", userId);
                note.put("share_video_id", video.get("id"));
                note.put("title", done ? "Your video is ready" : "Download");
                note.put("message", done ? "Tap Download now to save it" : "Your video is being prepared for download");
                note.put("share_url", shareUrl);
                note.put("download_url", file);
                note.put("download_filename", fileName);
                store.area(Pushes.class).send(userId, note);
                Map<String, Object> listed = new LinkedHashMap<>(note);
                listed.put("type", listed.remove("notification_type"));
                listed.put("description", listed.remove("message"));
                listed.put("share_video_id", Integer.parseInt((String) video.get("id")));
                listed.put("shareDetail", share);
                Notifications.add(store, userId, listed);
            }
            Map<String, Object> answer = StandInServer.success("Your download request is under process");
            answer.putAll(counters(user));
            return answer;
        });

        server.route("/api/download_audio_subtitle", req -> {
            Map<String, Object> user = store.users.get(req.userId());
            video(videos, req);
            boolean subtitle = !"0".equals(req.required("is_subtitle"));
            synchronized (user) {
                if (!take(user, subtitle ? "free_subtitle_downloads_left" : "free_audio_downloads_left")) {
                    return StandInServer.failure(subtitle ? "No free subtitle downloads left" : "No free audio downloads left");
                }
            }
            downloads.done.add(record(req, subtitle ? "subtitle" : "audio"));
            return StandInServer.success("Download counted", "data", counters(user));
        });

        server.route("/example-bucket/*", req -> {
            Path dir = DubbingApi.bucket().normalize();
            Path file = dir.resolve(req.path.substring("/example-bucket/".length())).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                throw new StandInServer.Failure(404, "No file " + req.path);
            }
            String type = Files.probeContentType(file);
            return new StandInServer.Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        });
    }

    private static Map<String, Object> video(Videos videos, StandInServer.Req req) {
        Map<String, Object> video = videos.byId.get(req.required("video_id"));
        if (video == null) {
            throw new StandInServer.Failure(200, "This video is no longer available");
        }
        return video;
    }

    /** The dub's track of that order; of its entries with and without background, the one asked for. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(Map<String, Object> video, String orderId, String background) {
        Object merge = video.get("data_to_merge");
        Map<String, Object> found = null;
        for (Object entry : merge instanceof List ? (List<Object>) merge : List.of()) {
            Map<String, Object> track = (Map<String, Object>) entry;
            if (orderId.equals(String.valueOf(track.get("order_id"))) && (found == null
                    || String.valueOf(background).equals(track.get("background")))) {
                found = track;
            }
        }
        if (found != null) {
            return found;
        }
        throw new StandInServer.Failure(200, "No dubbed track " + orderId + " in this video");
    }

    /** A paid user always may; an unpaid one uses up one of the counter's free downloads, if one is left. */
    private static boolean take(Map<String, Object> user, String counter) {
        if ("1".equals(user.get("is_paid_user"))) {
            return true;
        }
        int left = Integer.parseInt(String.valueOf(user.getOrDefault(counter, "0")));
        if (left <= 0) {
            return false;
        }
        user.put(counter, String.valueOf(left - 1));
        return true;
    }

    private static Map<String, String> record(StandInServer.Req req, String type) {
        Map<String, String> entry = new LinkedHashMap<>(req.params);
        entry.put("type", type);
        entry.put("created_at", AppApi.now());
        return entry;
    }

    /** The user's paid flag and free download counters (UserDetails' names). */
    private static Map<String, Object> counters(Map<String, Object> user) {
        Map<String, Object> counters = new LinkedHashMap<>();
        for (String name : new String[]{"is_paid_user", "free_downloads_left", "free_audio_downloads_left",
                "free_subtitle_downloads_left"}) {
            counters.put(name, user.get(name));
        }
        return counters;
    }

    private static String blankToNull(Object value) {
        return value == null || value.toString().trim().isEmpty() ? null : value.toString();
    }
}
