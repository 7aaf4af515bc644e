/*
 * Drives a video download end to end under Robolectric. A push makes the ready notification, and
 * its Download now action schedules WorkManager work that saves the file to the public Download
 * folder. The finished notification's play and share actions open choosers through
 * TransparentHandlerActivity. The second test cancels a slow download from its foreground
 * notification and lets another fail on a missing file. Progress is read from the app's local
 * broadcasts, which setUp collects into a shared list, so the tests wait on that list rather than
 * on the worker.
 */
package com.fenlanor.modules.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import androidx.core.content.FileProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.TransparentHandlerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import api.ApiUrls;
import app.data.AppUtils;
import app.data.PreferenceStore;
import app.data.StoragePaths;
import standin.server.PlayVideos;
import standin.server.StandInServer;
import testsupport.Accounts;
import testsupport.PushHost;
import testsupport.TestServer;

/** Downloading a dub in the background (receiver, WorkManager, worker) and the actions of its notifications. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Filled by the receiver registered in setUp; each entry is the action and VIDEO_ID_EXTRA
     * joined by a space, with -1 when the extra is absent, e.g. "DOWNLOAD_CANCELED_ACTION 7001".
     */
    private final List<String> broadcasts = new ArrayList<>();
    private UserDetails user;

    @Before
    public void setUp() throws Exception {
        // as on a phone: the app's process is named after its package (WorkManager schedules only there) and its
        // connected network is validated (WorkManager's CONNECTED constraint asks for it)
        app.getApplicationInfo().processName = app.getPackageName();
        // Without INTERNET and VALIDATED on the active network, the work would stay enqueued and
        // every await on a download broadcast would time out.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // POST_NOTIFICATIONS is granted so the ready, progress and finished notifications are
        // posted and can be read back from the shadow NotificationManager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // ...and the public Download folder lies in its external storage (FileProvider's "external" root), which
        // FileProvider reads once per process: this test's storage is new
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // sCache is FileProvider's private static cache. Clearing it by reflection drops roots
        // built for an earlier storage path, so content URIs are built under the directory set
        // just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The logged-in user's id goes into the download request and selects which pushes PushHost
        // delivers.
        user = Accounts.loggedIn();
        IntentFilter filter = new IntentFilter();
        // Only these four actions reach the list. The receiver is registered with
        // LocalBroadcastManager, so it sees only broadcasts sent through it in this process.
        for (String action : new String[]{"DOWNLOAD_STARTED_ACTION", "DOWNLOAD_COMPLETED_ACTION",
                "DOWNLOAD_CANCELED_ACTION", "DOWNLOAD_ERROR_ACTION"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + " " + intent.getIntExtra("VIDEO_ID_EXTRA", -1));
            }
        }, filter);
    }

    @Test
    public void downloadsTheReadyVideoFromItsNotificationThenPlaysAndSharesIt() throws Exception {
        // PlayVideos.add returns the new video's id as a string; parsed to an int, it is also the
        // id of the notification read below.
        String id = PlayVideos.add(user.id);
        // the server takes the download request (DownloadSettingsDialog's) and pushes the version ready
        new URL(ApiUrls.DOWNLOAD_REQUEST_URL + "?video_id=" + id + "&user_id=" + user.id + "&order_id=1&lang_2=es"
                + "&is_subtitle=1&is_background_audio=1&is_watermark=1&shareToAppUrl=https://sharelinks.example/s1")
                .openStream().close();
        // deliver hands the user's queued pushes to the app, so the ready notification exists only
        // after this call.
        PushHost.deliver(user.id);
        Notification ready = shadowOf(notifications).getNotification(Integer.parseInt(id));

        // without storage permission "Download now" schedules nothing
        action(ready, R.string.download_now).send();
        // The refusal shows only as a toast, so the test polls for it before granting the two
        // media permissions and sending the same PendingIntent again.
        TestServer.await(() -> ShadowToast.showedToast(app.getString(R.string.storage_permission_not_granted)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        action(ready, R.string.download_now).send();

        File saved = new File(StoragePaths.getPublicVideoDir(), "clip.mkv");
        // The download runs on WorkManager's threads, so the wait uses the longer 20_000 limit on
        // the completed broadcast; only then are the file and its size checked.
        TestServer.await(() -> broadcasts.contains("DOWNLOAD_COMPLETED_ACTION " + id), 20_000);
        assertTrue(saved.isFile());
        String url = PlayVideos.url(id);
        // The expected size is read from the served file: the URL part after "/files/" (7
        // characters) is resolved under the server's files directory, e.g. a URL ending in
        // /files/clip.mkv gives clip.mkv there.
        assertEquals(TestServer.get().filesDir().resolve(url.substring(url.indexOf("/files/") + 7)).toFile().length(),
                saved.length());
        assertTrue(broadcasts.contains("DOWNLOAD_STARTED_ACTION " + id));
        // A length of 0 means no download is still recorded as ongoing once the work is done.
        assertEquals(0, PreferenceStore.getInstance(app).getOngoingDownloads().length());

        // The finished notification uses the same id as the ready one, so it is looked up again
        // instead of reusing the earlier object.
        Notification done = shadowOf(notifications).getNotification(Integer.parseInt(id));
        assertEquals(app.getString(R.string.download_completed), done.extras.getString(Notification.EXTRA_TITLE));
        // chooserFrom returns the intent the chooser wraps: VIEW with a data URI ending in
        // clip.mkv for play, SEND with the file as EXTRA_STREAM for share.
        Intent play = chooserFrom(action(done, R.string.play_video));
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getData().toString(), play.getData().getPath().endsWith("clip.mkv"));
        Intent share = chooserFrom(action(done, R.string.share_video));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("clip.mkv"));
        // Share link is taken from the earlier ready notification; its text is the share message
        // followed by the shareToAppUrl sent with the request.
        Intent link = chooserFrom(action(ready, R.string.share_link));
        assertEquals(app.getString(R.string.share_video_message) + "https://sharelinks.example/s1",
                link.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCancelledOrFailedDownloadLeavesNoFileAndSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        StandInServer server = TestServer.get();
        // The /slow/big.mkv route blocks on this latch, which holds the download open until cancel
        // has been sent; countDown() then lets the 200 000-byte reply through.
        CountDownLatch slowLink = new CountDownLatch(1);
        server.route("/slow/big.mkv", req -> {
            slowLink.await();
            return new StandInServer.Reply(200, "video/x-matroska", new byte[200_000]);
        });
        // 7001 and 7002 travel as VIDEO_ID_EXTRA, which is why the broadcasts are matched as
        // "DOWNLOAD_CANCELED_ACTION 7001" and "DOWNLOAD_ERROR_ACTION 7002".
        AppUtils.startVideoDownload(app, server.baseUrl() + "slow/big.mkv", 7001);
        // WorkManager hands its foreground notification to the system, which shows it
        TestServer.await(() -> foregroundNotification() != null);
        assertEquals("Downloading Video", foregroundNotification().extras.getString(Notification.EXTRA_TITLE));
        action(foregroundNotification(), R.string.cancel_).send();
        // An always-true condition with 200 is placed between sending cancel and opening the
        // latch, so the reply is held back until the cancel has been sent.
        TestServer.await(() -> true, 200);
        slowLink.countDown();
        TestServer.await(() -> broadcasts.contains("DOWNLOAD_CANCELED_ACTION 7001"));
        assertFalse(new File(StoragePaths.getPublicVideoDir(), "big.mkv").exists());

        // No file is served at files/missing.mkv, so this download fails. It must leave no partial
        // file and no ongoing entry behind.
        AppUtils.startVideoDownload(app, server.baseUrl() + "files/missing.mkv", 7002);
        TestServer.await(() -> broadcasts.contains("DOWNLOAD_ERROR_ACTION 7002"), 20_000);
        // The failure notification is looked up under id 1300, not under the video id 7002.
        Notification failed = shadowOf(notifications).getNotification(1300);
        assertEquals(app.getString(R.string.downloading_failed), failed.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(new File(StoragePaths.getPublicVideoDir(), "missing.mkv").exists());
        assertEquals(0, PreferenceStore.getInstance(app).getOngoingDownloads().length());
    }

    /**
     * peekNextStartedService does not consume the started intent, so the repeated calls in the
     * await above keep seeing it. The result is null until the foreground service has been
     * started.
     */
    private Notification foregroundNotification() {
        Intent started = shadowOf(app).peekNextStartedService();
        return started == null ? null : started.getParcelableExtra("KEY_NOTIFICATION");
    }

    /**
     * Matches actions by their title text against the string resource. No match fails the test
     * with "no action" followed by that text.
     */
    private PendingIntent action(Notification notification, int title) {
        for (Notification.Action action : notification.actions) {
            if (app.getString(title).contentEquals(action.title)) {
                return action.actionIntent;
            }
        }
        throw new AssertionError("no action " + app.getString(title));
    }

    /** Opens the notification action's screen (TransparentHandlerActivity) and returns the chooser's intent. */
    private Intent chooserFrom(PendingIntent pending) throws Exception {
        // Sending only records the start; the activity is then built from that same intent and set
        // up, so it runs, finishes and starts the chooser.
        pending.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentHandlerActivity.class.getName(), opened.getComponent().getClassName());
        TransparentHandlerActivity screen = Robolectric.buildActivity(TransparentHandlerActivity.class, opened).setup().get();
        assertTrue(screen.isFinishing());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT is the VIEW or SEND intent that the chooser wraps, and the callers check
        // that one.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
