/*
 * Part of the stand-in for the app's backend server: the videos it holds (a dub's result, or what a test puts in),
 * shared by the dubbing, list, player and download endpoints: store.area(Videos.class).
 * Each video is a map under the JSON names the app's VideoDetail model reads ("id", "file_name", ...), plus
 * "user_id" (its owner) and "is_public".
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Videos {
    public final Map<String, Map<String, Object>> byId = new ConcurrentHashMap<>();

    /** Keeps the video under a new id (also put in its "id" field) for the user, and returns the id. */
    public String add(Store store, String userId, Map<String, Object> fields) {
        String id = store.nextId();
        fields.put("id", id);
        fields.put("user_id", userId);
        byId.put(id, fields);
        return id;
    }

    /** The user's videos, newest first. */
    public List<Map<String, Object>> ofUser(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> video : byId.values()) {
            if (userId.equals(video.get("user_id"))) {
                mine.add(video);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("id")), Long.parseLong((String) a.get("id"))));
        return mine;
    }
}
