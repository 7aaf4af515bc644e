/*
 * Puts videos and categories straight into the Store, each through its area's add, which returns
 * the new id. video derives its file and thumbnail links from one numbered URL, encrypted as the
 * stored fields hold them. category links videos to the new category by id once it exists.
 */
package standin.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Library data a test puts in the server stand-in: videos as a finished dub leaves them, and categories. */
public final class LibraryData {
    private LibraryData() {
    }

    public static String video(Store store, String userId, boolean isPublic) {
        // store.nextId() gives each video its own file name, such as clip7.mp4, with clip7.jpg for
        // the thumbnail.
        String url = "http://localhost/files/clip" + store.nextId() + ".mp4";
        Map<String, Object> fields = new HashMap<>();
        fields.put("file_name", DubbingTools.encrypt(url));
        fields.put("file", DubbingTools.encrypt(url));
        fields.put("thumbnail_file", DubbingTools.encrypt(url.replace(".mp4", ".jpg")));
        fields.put("input_language_id", "en");
        fields.put("langauge_ids", "es");
        fields.put("app_version", "16.0");
        fields.put("created_at", "2024-05-01 10:00:00");
        fields.put("is_public", isPublic ? "1" : "0");
        return store.area(Videos.class).add(store, userId, fields);
    }

    public static String category(Store store, String userId, String title, String privacy, String... videoIds) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("privacy", privacy);
        fields.put("pay_type", "Free");
        fields.put("amount", "0.00");
        Categories categories = store.area(Categories.class);
        String id = categories.add(store, userId, fields);
        // Relies on add having created an id list for the new category. The given ids are appended
        // in order.
        categories.videoIds.get(id).addAll(Arrays.asList(videoIds));
        return id;
    }
}
