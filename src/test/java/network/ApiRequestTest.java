package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlanor.modules.models.NotificationDetails;
import com.fenlanor.modules.models.UserActivityLogDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.ApiResponse;
import api.ApiUrls;
import api.Pagination;
import parser.ClassParser;
import parsers.ListParserWithPagination;
import standin.server.StandInServer;
import standin.server.Store;
import testsupport.TestServer;

/** The request layer against the in-process server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {
    private final RequestQueue queue = Volley.newRequestQueue(ApplicationProvider.getApplicationContext());

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void stopQueue() {
        queue.stop();
    }

    private static Map<String, String> logParams(String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("activity_name", "HomeFragment");
        params.put("activity_log", "opened the home screen");
        return params;
    }

    @Test
    public void activityLogIsKeptAndAnswersLatestSession() {
        Store store = TestServer.store();
        String userId = store.addUser(new HashMap<>());
        String token = store.issueToken(userId);
        AtomicReference<UserActivityLogDetails> answer = new AtomicReference<>();
        for (String session : new String[]{"7", "3"}) {
            answer.set(null);
            ApiRequest<UserActivityLogDetails> request = new ApiRequest<>(ApiUrls.USER_ACTIVITY_LOG, UserActivityLogDetails.class,
                    logParams(session), answer::set, error -> fail(error.toString()), new ClassParser<>(UserActivityLogDetails.class));
            request.setAuthToken(token);
            queue.add(request);
            TestServer.await(() -> answer.get() != null);
        }

        assertEquals("success", answer.get().getResult());
        assertEquals("3", answer.get().getSessionID());
        assertEquals("7", answer.get().getLatestSessionID());
        Map<String, Object> kept = store.activityLogs.get(store.activityLogs.size() - 1);
        assertEquals(userId, kept.get("user_id"));
        assertEquals("opened the home screen", kept.get("activity_log"));
    }

    @Test
    public void requestWithoutValidTokenReachesErrorListenerWithStatus() {
        int logsBefore = TestServer.store().activityLogs.size();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        ApiRequest<UserActivityLogDetails> request = new ApiRequest<>(ApiUrls.USER_ACTIVITY_LOG, UserActivityLogDetails.class,
                logParams("1"), response -> fail("answered " + response), error::set, new ClassParser<>(UserActivityLogDetails.class));
        request.setAuthToken("not-a-token");
        queue.add(request);
        TestServer.await(() -> error.get() != null);

        assertEquals(401, error.get().networkResponse.statusCode);
        assertEquals(logsBefore, TestServer.store().activityLogs.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagedListFillsDataAndPagination() {
        List<Map<String, Object>> notifications = new ArrayList<>();
        for (int id = 1; id <= 5; id++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", id);
            item.put("title", "Notification " + id);
            notifications.add(item);
        }
        StandInServer server = TestServer.get();
        server.route("/test/notifications", req -> StandInServer.page(req, notifications, "Notifications"));
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("per_page", "2");
        AtomicReference<ApiResponse> answer = new AtomicReference<>();
        queue.add(new ApiRequest<ApiResponse>(ApiUrls.BASE_URL + "test/notifications", ApiResponse.class, params, answer::set,
                error -> fail(error.toString()), new ListParserWithPagination(ApiResponse.class, NotificationDetails.class, Pagination.class)));
        TestServer.await(() -> answer.get() != null);

        List<NotificationDetails> page = (List<NotificationDetails>) answer.get().getData();
        assertEquals(2, page.size());
        assertEquals(3, page.get(0).id);
        assertEquals("Notification 4", page.get(1).title);
        assertEquals(2, answer.get().getPagination().getCurrentPage());
        assertEquals(3, answer.get().getPagination().getTotalPages());
    }
}
