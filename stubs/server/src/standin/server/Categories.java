/*
 * Part of the stand-in for the app's backend server: the categories it holds (store.area(Categories.class)),
 * each a map under the JSON names CategoryDetail reads plus "user_id", with the ids of the videos put in it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Categories {
    public final Map<String, Map<String, Object>> byId = new ConcurrentHashMap<>();
    public final Map<String, List<String>> videoIds = new ConcurrentHashMap<>();

    /** Keeps the category under a new id (also put in its "id" field) for the user, and returns the id. */
    public String add(Store store, String userId, Map<String, Object> fields) {
        String id = store.nextId();
        fields.put("id", id);
        fields.put("user_id", userId);
        byId.put(id, fields);
        videoIds.put(id, new ArrayList<>());
        return id;
    }
}
