/*
 * Drives the notification list of the main screen against the test server. Each test seeds
 * notifications for the logged-in user, opens the main screen on the notification fragment, and
 * reads rows through three helpers: one waits for an exact adapter count, one scrolls a position
 * into view, and one reads a view's text only while that view is visible. The first test covers
 * row layouts by type, a ticket row's click and a video row reacting to local download broadcasts.
 * The second covers paging 35 items in pages of 30, and the error toast shown once the session
 * token is gone.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.NewMainActivityTest;
import com.fenlanor.ui.activities.TicketDetailActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.AppConstants;
import app.data.PreferenceStore;
import standin.server.Notifications;
import testsupport.Accounts;
import testsupport.TestServer;

/** Notifications: rows by type, a ticket row opens the ticket, video rows follow the download broadcasts, paging. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    /**
     * Set fresh before each test; its id keys every notification added here and selects the tokens
     * removed in the paging test.
     */
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        // Both values are set before every test so that each opening of the main screen starts
        // from the same preference and constant state.
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext()).setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    /**
     * Waits until the adapter holds exactly rows items, so callers also check that loading stopped
     * where expected; the null check comes first because the adapter can still be unset when the
     * wait begins.
     */
    private static RecyclerView list(NewMainActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rvNotificationList);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only keeps view holders for laid-out positions, so without the scroll and
        // the wait findViewHolderForAdapterPosition returns null for an off-screen row and
        // itemView would throw.
        list.scrollToPosition(position);
        TestServer.await(() -> true, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // Returns null for a view that is GONE or INVISIBLE, which lets a test assert that a view
        // is hidden with assertEquals(null, ...).
        return row.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(id)).getText().toString() : null;
    }

    private static void broadcast(NewMainActivity screen, String action, int videoId, int progress) {
        // Every action carries the same two extras, so actions without progress are sent with 0;
        // the video id is what ties the broadcast to the row whose share_video_id matches.
        Intent intent = new Intent(action).putExtra("VIDEO_ID_EXTRA", videoId).putExtra("DOWNLOAD_PROGRESS_EXTRA", progress);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(intent);
    }

    @Test
    public void rowsByTypeOpenTicketsAndFollowDownloads() {
        // Added oldest first (general, video, ticket); the assertions below show the list newest
        // first, so the ticket is row 0, the video row 1 and the general one row 2.
        Notifications.add(TestServer.store(), user.id, NewMainActivityTest.notification("general", "Welcome"));
        Map<String, Object> video = NewMainActivityTest.notification("user_video_share", "Your video is ready");
        video.put("share_video_id", 42);
        video.put("download_url", TestServer.get().baseUrl() + "videos/42.mp4");
        video.put("download_filename", "dub42.mp4");
        Notifications.add(TestServer.store(), user.id, video);
        Map<String, Object> ticket = NewMainActivityTest.notification("support_ticket_responded", "We answered");
        ticket.put("support_ticket_id", "7");
        Notifications.add(TestServer.store(), user.id, ticket);

        NewMainActivity screen = NewMainActivityTest.open("NotificationFragment");
        RecyclerView list = list(screen, 3);
        // Rows differ by type: the ticket row shows its message, the video row gets a download
        // button and a share-link button, and the general row hides its arrow.
        assertEquals("We answered", text(list, 0, R.id.tvMessage));
        assertEquals("Download now", text(list, 1, R.id.btn_1));
        assertEquals(screen.getString(R.string.share_link), text(list, 1, R.id.btn_3));
        assertEquals(null, text(list, 2, R.id.iv_arrow));
        // Loading the list marks notifications read on the server, so entry 0 of the stored list
        // now has is_read set to "1".
        assertEquals("1", TestServer.store().area(Notifications.class).of(user.id).get(0).get("is_read"));

        row(list, 0).performClick();
        // The ticket row starts the ticket screen and passes the stored support_ticket_id as the
        // string extra ticketId.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("ticketId"));

        // Binds row 1 before broadcasting, so its view holder exists to receive the updates.
        row(list, 1);
        // The row walks through three states: started shows Downloading with Cancel, progress 40
        // moves the bar to 40, and an error hides the status and restores Download now.
        broadcast(screen, "DOWNLOAD_STARTED_ACTION", 42, 0);
        assertEquals("Downloading", text(list, 1, R.id.tv_status));
        assertEquals("Cancel", text(list, 1, R.id.btn_1));
        broadcast(screen, "DOWNLOAD_PROGRESS_ACTION", 42, 40);
        assertEquals(40, ((ProgressBar) row(list, 1).findViewById(R.id.pb_download)).getProgress());
        broadcast(screen, "DOWNLOAD_ERROR_ACTION", 42, 0);
        assertEquals(null, text(list, 1, R.id.tv_status));
        assertEquals("Download now", text(list, 1, R.id.btn_1));
    }

    @Test
    public void pagingStopsAtTheLastPageAndAFailureShowsTheError() {
        // 35 items: a first page of 30 and a second page holding the remaining 5.
        for (int i = 1; i <= 35; i++) {
            Notifications.add(TestServer.store(), user.id, NewMainActivityTest.notification("general", "n" + i));
        }
        NewMainActivity screen = NewMainActivityTest.open("NotificationFragment");
        RecyclerView list = list(screen, 30);
        // Reaching row 29 loads the second page; scrolling to 34 afterwards must not load anything
        // more, so the count stays at 35.
        list.scrollToPosition(29);
        list(screen, 35);
        list.scrollToPosition(34);
        TestServer.await(() -> true, 0);
        assertEquals(35, list.getAdapter().getItemCount());
        // Row 34 is the oldest notification, n1, because the list is newest first.
        assertEquals("n1", text(list, 34, R.id.tvMessage));

        // Dropping every token that maps to this user makes the next fetch fail, so reopening the
        // list has to show the generic error toast.
        TestServer.store().tokens.values().removeIf(user.id::equals);
        NewMainActivityTest.open("NotificationFragment");
        TestServer.await(() -> screen.getString(R.string.response_error_message).equals(ShadowToast.getTextOfLatestToast()));
    }
}
