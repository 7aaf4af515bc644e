/*
 * Hands pushes recorded in the store's Pushes area to MyFireBaseMessagingService, one
 * RemoteMessage for each push addressed to the given user.
 */
package testsupport;

import android.os.Bundle;

import com.fenlanor.modules.fcm.MyFireBaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import standin.server.Pushes;

/**
 * The push host (FCM delivery can't be had here): hands the messages the server stand-in recorded for a user to the
 * app's messaging service, as the host would on the device. Returns how many it delivered.
 */
public final class PushHost {
    /**
     * Index into the recorded list, shared by all calls and users. Pushes before it have already
     * been looked at.
     */
    private static int delivered;

    private PushHost() {
    }

    /** Delivers the pushes recorded for the user since the last call. */
    @SuppressWarnings("unchecked")
    public static synchronized int deliver(String userId) {
        // A copy, so pushes recorded while this loop runs don't change its size.
        List<Map<String, Object>> sent = new ArrayList<>(TestServer.store().area(Pushes.class).sent);
        int count = 0;
        MyFireBaseMessagingService service = null;
        // The index moves past every push, so a push for another user that is passed here is not
        // handed over by a later call for that user.
        for (; delivered < sent.size(); delivered++) {
            Map<String, Object> push = sent.get(delivered);
            if (!userId.equals(push.get("to"))) {
                continue;
            }
            if (service == null) {
                // Built only on the first matching push, so a call with nothing to deliver creates
                // no service.
                service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
            }
            Bundle bundle = new Bundle();
            // Each data entry becomes a string extra of the bundle the message is built from.
            for (Map.Entry<String, String> e : ((Map<String, String>) push.get("data")).entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            service.onMessageReceived(new RemoteMessage(bundle));
            count++;
        }
        return count;
    }
}
