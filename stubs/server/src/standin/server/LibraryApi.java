/*
 * Part of the stand-in for the app's backend server: categories and the video library
 * (LIST_CATEGORIES, GLOBAL_CATEGORIES, CREATE_/UPDATE_/DELETE_CATEGORY, CATEGORY_VIDEOS,
 * ADD_VIDEO_TO_CATEGORY, VIDEO_LIST, PUBLIC_VIDEOS, DELETE_VIDEO, UPCOMING_FEATURES_LIST).
 * Categories are kept per user with the ids of the videos put in them; videos come from the shared Videos store.
 */
package standin.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the category and library routes against two shared store areas. Categories holds each
 * category map by id along with the list of video ids put in it, and Videos holds the video maps.
 * Removing a video from a category edits only that id list, and category_videos skips ids whose
 * video no longer exists.
 */
final class LibraryApi {
    private LibraryApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        Categories cats = store.area(Categories.class);
        Videos videos = store.area(Videos.class);

        server.route("/api/list_categories", req -> {
            String userId = req.userId();
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> c : sorted(cats)) {
                if (userId.equals(c.get("user_id"))) {
                    mine.add(c);
                }
            }
            return StandInServer.success("Categories", "data", mine);
        });

        server.route("/api/global_categories", req -> {
            req.userId();
            List<Object> shared = new ArrayList<>();
            for (Map<String, Object> c : sorted(cats)) {
                if ("public".equals(c.get("privacy"))) {
                    shared.add(c);
                }
            }
            return StandInServer.success("Global categories", "data", shared);
        });

        StandInServer.Handler save = req -> {
            String userId = req.userId();
            boolean update = req.path.endsWith("update_category");
            Map<String, Object> c = update ? own(cats, userId, req.required("id")) : new LinkedHashMap<>();
            String title = req.param("title") == null ? "" : req.param("title").trim();
            if (title.isEmpty()) {
                return StandInServer.failure("Please enter a category title");
            }
            String privacy = req.param("privacy") == null ? "public" : req.param("privacy");
            if (!privacy.equals("public") && !privacy.equals("private")) {
                return StandInServer.failure("privacy must be public or private");
            }
            String payType = req.param("pay_type") == null ? "Free" : req.param("pay_type");
            if (!payType.equalsIgnoreCase("Free") && !payType.equalsIgnoreCase("Paid")) {
                return StandInServer.failure("pay_type must be Free or Paid");
            }
            Path icon = req.files.get("icon");
            if (icon == null && !update) {
                return StandInServer.failure("Please choose an icon");
            }
            c.put("title", title);
            c.put("privacy", privacy);
            c.put("pay_type", payType);
            c.put("amount", payType.equalsIgnoreCase("Free") ? "0.00" : req.param("amount"));
            if (icon != null) {
                c.put("icon", server.baseUrl() + "category_icons/" + icon.getFileName());
            }
            c.put("updated_at", AppApi.now());
            if (!update) {
                c.put("created_at", c.get("updated_at"));
                cats.add(store, userId, c);
            }
            return answer(update ? "Category updated" : "Category created", c);
        };
        server.route("/api/create_category", save);
        server.route("/api/update_category", save);

        server.route("/category_icons/*", req -> {
            Path file = server.filesDir().resolve(Path.of(req.path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                throw new StandInServer.Failure(404, "No icon " + req.path);
            }
            return new StandInServer.Reply(200, "image/png", Files.readAllBytes(file));
        });

        server.route("/api/delete_category", req -> {
            Map<String, Object> c = own(cats, req.userId(), req.required("play_list_id"));
            cats.byId.remove((String) c.get("id"));
            cats.videoIds.remove((String) c.get("id"));
            return answer("Category deleted", c);
        });

        server.route("/api/category_videos", req -> {
            String userId = req.userId();
            Map<String, Object> c = cats.byId.get(req.required("play_list_id"));
            if (c == null || !userId.equals(c.get("user_id")) && !"public".equals(c.get("privacy"))) {
                return StandInServer.failure("Category not found");
            }
            List<Object> list = new ArrayList<>();
            for (String id : cats.videoIds.get((String) c.get("id"))) {
                if (videos.byId.containsKey(id)) {
                    list.add(videos.byId.get(id));
                }
            }
            return StandInServer.success("Category videos", "play_list_video", list);
        });

        server.route("/api/add_video_to_category", req -> {
            String userId = req.userId();
            Map<String, Object> c = own(cats, userId, req.required("play_list_id"));
            String fileId = req.required("file_id");
            Map<String, Object> video = videos.byId.get(fileId);
            if (video == null || !userId.equals(video.get("user_id"))) {
                return StandInServer.failure("Video not found");
            }
            List<String> ids = cats.videoIds.get((String) c.get("id"));
            if (ids.contains(fileId)) {
                return StandInServer.failure("The video is already in this category");
            }
            ids.add(fileId);
            boolean moved = "1".equals(req.param("is_moved"));
            if (moved) {
                List<String> old = cats.videoIds.get(own(cats, userId, req.required("old_play_list")).get("id"));
                old.remove(fileId);
            }
            return answer(moved ? "Video moved to " + c.get("title") : "Video added to " + c.get("title"), c);
        });

        server.route("/api/video_list", req -> {
            String userId = req.userId();
            Notifications.videosSeen(server.store(), userId);
            return StandInServer.page(req, videos.ofUser(userId), "Videos");
        });

        server.route("/api/public_videos", req -> {
            req.userId();
            List<Map<String, Object>> shared = new ArrayList<>();
            for (Map<String, Object> v : new ArrayList<>(videos.byId.values())) {
                Object isPublic = v.get("is_public");
                if ("1".equals(String.valueOf(isPublic)) || Boolean.TRUE.equals(isPublic)) {
                    Map<String, Object> row = new LinkedHashMap<>(v);
                    Map<String, Object> owner = store.users.get((String) v.get("user_id"));
                    row.put("videoUploaderName", owner == null ? null : owner.get("username"));
                    shared.add(row);
                }
            }
            shared.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("id")), Long.parseLong((String) a.get("id"))));
            return StandInServer.success("Public videos", "data", shared);
        });

        server.route("/api/delete_video", req -> {
            String userId = req.userId();
            String fileId = req.required("file_id");
            Map<String, Object> video = videos.byId.get(fileId);
            if (video == null || !userId.equals(video.get("user_id"))) {
                return StandInServer.failure("Video not found");
            }
            if ("1".equals(req.param("is_global"))) {
                videos.byId.remove(fileId);
                for (List<String> ids : cats.videoIds.values()) {
                    ids.remove(fileId);
                }
                return StandInServer.success("Video deleted");
            }
            Map<String, Object> c = own(cats, userId, req.required("play_list_id"));
            cats.videoIds.get((String) c.get("id")).remove(fileId);
            return answer("Video removed from " + c.get("title"), c);
        });

        server.route("/api/upcoming_features_list", req -> {
            String userId = req.userId();
            return StandInServer.success("Upcoming features", "data", store.area(UpcomingFeatures.class).listFor(userId));
        });
    }

    private static List<Map<String, Object>> sorted(Categories cats) {
        List<Map<String, Object>> all = new ArrayList<>(cats.byId.values());
        all.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("id")), Long.parseLong((String) b.get("id"))));
        return all;
    }

    /** The user's own category with that id, or a failure answer. */
    private static Map<String, Object> own(Categories cats, String userId, String id) {
        Map<String, Object> c = cats.byId.get(id);
        if (c == null || !userId.equals(c.get("user_id"))) {
            throw new StandInServer.Failure(200, "Category not found");
        }
        return c;
    }

    private static Map<String, Object> answer(String message, Map<String, Object> category) {
        Map<String, Object> answer = StandInServer.success(message);
        answer.putAll(category);
        return answer;
    }
}
