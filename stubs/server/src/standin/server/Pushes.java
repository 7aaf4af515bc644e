/*
 * Part of the stand-in for the app's backend server: the push messages a real server would send through FCM
 * (a ticket reply, a finished dub, a shared video...), recorded per user instead of sent: store.area(Pushes.class).
 * Each is the FCM data map the app's messaging service reads ("json_data" holding the JSON of the notification).
 * A test or the harness hands them to the app's MyFireBaseMessagingService as the push host would.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pushes {
    /** Every push, oldest first: {"to": user id, "data": FCM data map}. */
    public final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<>());

    /** Records a push to the user whose FCM data is {"json_data": json of the fields}. */
    public void send(String userId, Map<String, Object> fields) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("json_data", StandInServer.GSON.toJson(fields));
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("to", userId);
        push.put("data", data);
        sent.add(push);
    }
}
