/*
 * Part of the stand-in for the app's backend server: everything it has been sent, in memory.
 * Areas keep their own state in a class of their own through area(...).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    /** Users by id; each holds its fields under the JSON names UserDetails reads. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Session tokens: token -> user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The latest device report by device_id. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** Every activity-log entry, oldest first. */
    public final List<Map<String, Object>> activityLogs = Collections.synchronizedList(new ArrayList<>());
    /** The highest session id each user has logged. */
    public final Map<String, Long> latestSessionIds = new ConcurrentHashMap<>();

    private final AtomicLong ids = new AtomicLong();
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();

    /** A new id, unique in this server ("1", "2", ...). */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Keeps a user under a new id (also put in its "id" field) and returns the id. */
    public String addUser(Map<String, Object> fields) {
        String id = nextId();
        fields.put("id", id);
        users.put(id, fields);
        return id;
    }

    /** A new session token for the user. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** An area's own state, made with its no-argument constructor on first use. */
    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
