/*
 * Checks how the app's messaging service handles the pushes the test server queues for its events.
 * Support replies, campaigns, referrals and download requests each show a notification whose title
 * and text are checked and whose tap opens a given screen. The second test covers routing: dub
 * results also go out as local broadcasts, pushes for a user other than the stored one are not
 * shown, and a signed-out device shows screen pushes but drops user pushes. The last test checks
 * that a new messaging token is stored and sent with the next login. PushHost.deliver moves queued
 * pushes to the app, and tap reads the notification that results.
 */
package com.fenlanor.modules.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.FAQActivity;
import com.fenlanor.ui.activities.LoginActivity;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;
import com.fenlanor.ui.activities.PremiumActivity;
import com.fenlanor.ui.activities.ReferAndEarnActivity;
import com.fenlanor.ui.activities.TicketDetailActivity;
import com.fenlanor.ui.activities.TicketListActivity;
import com.fenlanor.ui.activities.VideoFeaturesActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiUrls;
import app.data.PreferenceStore;
import standin.server.PushApi;
import standin.server.Pushes;
import standin.server.Store;
import standin.server.SupportApi;
import standin.server.Videos;
import testsupport.Accounts;
import testsupport.PushHost;
import testsupport.TestServer;

/** Pushes the server sends on its events, handed to the app's messaging service: notifications, taps, rules. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final Store store = TestServer.store();
    /**
     * Collects every broadcast_video_dub_response and broadcast_new_support_chat_message intent in
     * arrival order; the tests read it by position, so the order of the pushes matters.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        // The static isResumed flag keeps its value across tests in the same process, so it is
        // reset before each test to keep a value left by another test out of how support replies
        // are handled.
        TicketDetailActivity.isResumed = false;
        IntentFilter filter = new IntentFilter("broadcast_video_dub_response");
        filter.addAction("broadcast_new_support_chat_message");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** Delivers the user's new pushes; checks the notification under the id and returns the screen its tap opens. */
    private Intent tap(int id, String title, String text) throws Exception {
        // At least one push must be delivered; a return of 0 means the server queued nothing for
        // the user since the last delivery.
        assertTrue(PushHost.deliver(user.id) > 0);
        TestServer.await(() -> true, 0);
        // Nearly every caller passes id 0, so each new push replaces the previous notification and
        // the checks see only the latest one.
        Notification shown = shadowOf(notifications).getNotification(id);
        assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent only records the started activity, which is returned for
        // assertOpens to check.
        shown.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachServerEventPushesANotificationThatOpensItsScreen() throws Exception {
        // desk.create and desk.reply change the store directly. The reply queues the support push
        // that tap delivers, titled "Support: " followed by the ticket number.
        SupportApi.Desk desk = store.area(SupportApi.Desk.class);
        Map<String, Object> ticket = desk.create(store, user.id, Map.of("ticket_title", "Audio stops", "email",
                user.email, "ticket_desc", "No sound", "type_id", "1", "priority", "2"));
        desk.reply(store, (String) ticket.get("id"), "Which video is it?");
        Intent detail = tap(0, "Support: " + ticket.get("ticket_number"), "Which video is it?");
        assertOpens(TicketDetailActivity.class, detail);
        assertEquals(ticket.get("id"), detail.getStringExtra("ticketId"));
        // The same reply also reaches the app as a local broadcast carrying the ticket id, and it
        // is the first entry in the list.
        assertEquals(ticket.get("id"), broadcasts.get(0).getStringExtra("ticketId"));
        // pushes for two tickets before a tap: the notification shown opens the later ticket, not an earlier intent
        desk.close(store, (String) ticket.get("id"));
        Map<String, Object> next = desk.create(store, user.id, Map.of("ticket_title", "Wrong voice", "email",
                user.email, "ticket_desc", "Male voice", "type_id", "1", "priority", "2"));
        desk.reply(store, (String) next.get("id"), "Which video is it?");
        assertEquals(next.get("id"), tap(0, "Support: " + next.get("ticket_number"), "Which video is it?")
                .getStringExtra("ticketId"));

        // Expected screen per campaign type; PushApi.SCREENS decides which types are tried, so a
        // type there with no entry here makes assertOpens fail on a null class.
        Map<String, Class<? extends Activity>> screens = Map.of("video_feature_screen", VideoFeaturesActivity.class,
                "purchase_screen", PremiumActivity.class, "support_screen", TicketListActivity.class,
                "faq_screen", FAQActivity.class, "refer_and_earn_screen", ReferAndEarnActivity.class,
                "notifications_screen", NewMainActivity.class);
        for (String type : PushApi.SCREENS) {
            PushApi.campaign(store, user.id, type, "News " + type, "Have a <b>look</b>");
            // The message is queued with <b> markup but checked as "Have a look", so the shown
            // text has the tags removed.
            Intent opened = tap(0, "News " + type, "Have a look");
            assertOpens(screens.get(type), opened);
            // Only notifications_screen carries redirectTo, set to NotificationFragment; every
            // other type has no such extra.
            assertEquals(type.equals("notifications_screen") ? "NotificationFragment" : null,
                    opened.getStringExtra("redirectTo"));
        }

        // a friend signs up with the user's referral code
        Accounts.post(ApiUrls.SIGN_UP, "first_name", "Ann", "last_name", "Friend", "email", "ann" + user.id
                + "@example.com", "password", Accounts.PASSWORD, "referal_code", user.referal_code);
        // The sign-up with the user's referral code queues a referral push for the referring user,
        // and its tap opens the intro screen.
        assertOpens(OnBoardingDesignActivity.class, tap(0, "A friend joined", "Ann Friend signed up with your referral code."));

        // the user asks for a download of their dub: "being prepared", then ready (its actions: DownloadVideoTest)
        String videoId = store.area(Videos.class).add(store, user.id, new HashMap<>(Map.of("merged_url",
                TestServer.get().baseUrl() + "files/clip.mp4", "data_to_merge", List.of(new HashMap<>(Map.of("order_id", "1"))))));
        // This request queues two pushes: "being prepared" under id 0 and "ready" under the video
        // id. That is why tap reads the video id and the earlier text is then checked under 0.
        new URL(ApiUrls.DOWNLOAD_REQUEST_URL + "?video_id=" + videoId + "&user_id=" + user.id + "&order_id=1"
                + "&shareToAppUrl=https://sharelinks.example/s1").openStream().close();
        Intent main = tap(Integer.parseInt(videoId), "Your video is ready", "Tap Download now to save it");
        assertOpens(NewMainActivity.class, main);
        // The ready push's tap opens NewMainActivity with redirectTo set to ShareWebURL.
        assertEquals("ShareWebURL", main.getStringExtra("redirectTo"));
        assertEquals("Your video is being prepared for download",
                shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushesAreRoutedByTypeAndByUser() throws Exception {
        // a dub's end reaches the running service by broadcast, and shows; only a finished one carries the video
        store.area(Pushes.class).send(user.id, Map.of("notification_type", "video_dub_completed", "id", "7",
                "title", "Your dubbed video is ready", "message", "clip is now dubbed"));
        // The completed dub is shown with the given texts, and its tap opens the intro screen.
        assertOpens(OnBoardingDesignActivity.class, tap(0, "Your dubbed video is ready", "clip is now dubbed"));
        store.area(Pushes.class).send(user.id, Map.of("notification_type", "video_dub_failed", "title",
                "Dubbing failed", "message", "clip could not be dubbed"));
        tap(0, "Dubbing failed", "clip could not be dubbed");
        // The list holds the two dub results in order: the completed one's video_detail is JSON
        // containing "id":"7", while the failed one has none.
        assertEquals("video_dub_completed", broadcasts.get(0).getStringExtra("notification_type"));
        assertTrue(broadcasts.get(0).getStringExtra("video_detail").contains("\"id\":\"7\""));
        assertNull(broadcasts.get(1).getStringExtra("video_detail"));

        // this device now holds another user's session: pushes addressed to the first user are not shown
        UserDetails other = Accounts.loggedIn();
        // The stored session is now other's, so of the two pushes addressed to user only the
        // campaign shows. The referral push would also use id 0 and would replace it, so "Before"
        // still being there shows the referral push was dropped.
        PushApi.campaign(store, user.id, "faq_screen", "Before", "shown to the device");
        Accounts.post(ApiUrls.SIGN_UP, "first_name", "Bo", "last_name", "Friend", "email", "bo" + user.id
                + "@example.com", "password", Accounts.PASSWORD, "referal_code", user.referal_code);
        assertEquals(2, PushHost.deliver(user.id));
        assertEquals("Before", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // signed out: a screen push opens the intro, a user's push is dropped
        PreferenceStore.getInstance(app).clearAll();
        // Clearing all notifications means the checks below see only what arrives while signed
        // out.
        notifications.cancelAll();
        PushApi.campaign(store, other.id, "purchase_screen", "Sale", "Plans are cheaper");
        Accounts.post(ApiUrls.SIGN_UP, "first_name", "Cy", "last_name", "Friend", "email", "cy" + other.id
                + "@example.com", "password", Accounts.PASSWORD, "referal_code", other.referal_code);
        // Again two pushes, the campaign and other's referral push. Only the campaign is shown,
        // and with no session its tap opens OnBoardingDesignActivity rather than the purchase
        // screen.
        assertEquals(2, PushHost.deliver(other.id));
        Notification sale = shadowOf(notifications).getNotification(0);
        assertEquals("Sale", sale.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        sale.contentIntent.send();
        assertOpens(OnBoardingDesignActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewTokenIsStoredAndReachesTheServerWithTheNextLogin() {
        String email = Accounts.signedUp();
        // clearAll removes any stored session, so the token below is only stored locally, to be
        // read by the login that follows.
        PreferenceStore.getInstance(app).clearAll();
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onNewToken("device-token-1");
        assertEquals("device-token-1", PreferenceStore.getInstance(app).getFcmToken());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        // Login completes in the background, so the test waits for a stored user id before reading
        // that user's fcm_token in the server's user map.
        TestServer.await(() -> PreferenceStore.getInstance(app).hasUserId());
        assertEquals("device-token-1", store.users.get(PreferenceStore.getInstance(app).getUserId()).get("fcm_token"));
    }
}
