/*
 * Drives the play-video screen's download menu and the video settings dialog it opens, against the
 * server's stored user and video records. Each test logs in, marks the player spotlight done, then
 * opens the menu through the toolbar's download action. Choices are made with choose, and the
 * tests wait on the dialog's message text for the server's answer. The assertions compare the
 * free-download count on the server record with the one in the local session. They also check the
 * push sent when a download is ready.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.PlayVideoActivity;
import com.google.android.material.chip.ChipGroup;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.PreferenceStore;
import standin.server.PlayVideos;
import standin.server.Pushes;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.TestServer;

/** The download menu and settings of a dub: its choices, the watermark lock, the free downloads the server counts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    @Rule
    public Screens screens = new Screens();
    private final Application app = ApplicationProvider.getApplicationContext();
    private UserDetails user;
    private PreferenceStore session;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        session = PreferenceStore.getInstance(app);
        session.setVideoPlayerSpotlight(true);
    }

    @Test
    public void requestsTheChosenVersionAgainstTheFreeDownloads() throws Exception {
        String id = PlayVideos.add(user.id);
        Dialog options = openDownloadMenu(id);
        // Both counters read 2 of 2 before any request. The one request below takes one, leaving 1
        // on the server and 1 in the session.
        assertEquals("2 of 2 left", text(options, R.id.tv_free_video_download_count));
        assertEquals("2 of 2 left", text(options, R.id.tv_free_audio_download_count));
        options.findViewById(R.id.btnDownloadVideo).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();

        // removing the watermark is locked: this unpaid user's video is not premium
        touch(settings.findViewById(R.id.radio_watermark_no));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.purchase_a_relevant_plan_to_unlock_this_feature), text(upgrade, android.R.id.message));
        upgrade.dismiss();
        assertFalse(((RadioButton) settings.findViewById(R.id.radio_watermark_no)).isChecked());

        // The watermark stays on, so the request is allowed for this non-premium video.
        choose(settings, R.id.chip_subtitle_yes, R.id.chip_bg_audio_yes, R.id.radio_watermark_yes);
        String asked = app.getString(R.string.download_request_under_process);
        TestServer.await(() -> asked.equals(text(settings, R.id.tvMessage)));
        // The server record and the session both go from 2 to 1.
        assertEquals("1", TestServer.store().users.get(user.id).get("free_downloads_left"));
        assertEquals(1, session.getFreeDownloadsLeft());
        String ready = lastPush();
        // The last push sent must be the share notification that carries this video's url. The
        // push text is the assertion message, so a failure shows it.
        assertTrue(ready, ready.contains("\"notification_type\":\"user_video_share\"") && ready.contains(PlayVideos.url(id)));
    }

    @Test
    public void refusesWithoutAChoiceOrAFreeDownloadAndUnlocksPremiumVideos() throws Exception {
        String id = PlayVideos.add(user.id);
        Dialog settings = openVideoSettings(id);
        // Continuing before any language is chosen is refused with a toast.
        settings.findViewById(R.id.btnContinue).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.please_select_any_dubbed_audio)));

        // none left here: refused before asking the server
        session.setFreeDownloadsLeft(0);
        choose(settings, R.id.chip_subtitle_no, R.id.chip_bg_audio_no, R.id.radio_watermark_yes);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // A new dialog opened; the settings dialog itself did not change its content.
        assertNotSame(settings, upgrade);
        assertEquals(app.getString(R.string.no_free_video_downloads_left), text(upgrade, android.R.id.message));
        upgrade.dismiss();

        // one left here, none on the server: the server refuses (303)
        TestServer.store().users.get(user.id).put("free_downloads_left", "0");
        session.setFreeDownloadsLeft(1);
        // Continue is pressed again on the same dialog, whose earlier choices are still made.
        settings.findViewById(R.id.btnContinue).performClick();
        String none = app.getString(R.string.no_free_video_downloads_left);
        TestServer.await(() -> none.equals(text(settings, R.id.tvMessage)));
        assertEquals("0", TestServer.store().users.get(user.id).get("free_downloads_left"));

        // Marking the video premium unlocks removing the watermark, so a plain click now checks
        // that option.
        PlayVideos.video(id).put("is_premium_video_tag", "1");
        Dialog premium = openVideoSettings(id);
        RadioButton noWatermark = premium.findViewById(R.id.radio_watermark_no);
        noWatermark.performClick();
        assertTrue(noWatermark.isChecked());
    }

    @Test
    public void aDubWithABlankAppVersionIsRequestedWithTheWatermark() throws Exception {
        String id = PlayVideos.add(user.id);
        // Even with a blank app_version, the request goes through with the watermark on and uses
        // one free download. No watermark option is passed to choose here.
        PlayVideos.video(id).put("app_version", "");
        Dialog settings = openVideoSettings(id);
        choose(settings, R.id.chip_subtitle_no, R.id.chip_bg_audio_no);
        String asked = app.getString(R.string.download_request_under_process);
        TestServer.await(() -> asked.equals(text(settings, R.id.tvMessage)));
        assertEquals("1", TestServer.store().users.get(user.id).get("free_downloads_left"));
    }

    private Dialog openDownloadMenu(String id) {
        // The screen is opened with the video's url and detail as extras. The toolbar's download
        // action then shows the menu dialog.
        PlayVideoActivity screen = screens.open(PlayVideoActivity.class, new Intent(app, PlayVideoActivity.class)
                .putExtra("url", PlayVideos.url(id)).putExtra("videoDetail", PlayVideos.detail(id)));
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_download, 0);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openVideoSettings(String id) {
        openDownloadMenu(id).findViewById(R.id.btnDownloadVideo).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the dub's one language, then the given chips and watermark choice, and continues. */
    private static void choose(Dialog settings, int... choices) {
        ChipGroup languages = settings.findViewById(R.id.chip_group_audio_lang_selection);
        languages.getChildAt(0).performClick();
        for (int choice : choices) {
            settings.findViewById(choice).performClick();
        }
        settings.findViewById(R.id.btnContinue).performClick();
        // Idling the main looper runs what Continue posted. A dialog opened as a result is then
        // the latest one when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down event and an up event at point (1,1), with the same timestamp. The view sees a
     * tap through its touch handling rather than a direct click.
     */
    private static void touch(android.view.View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static String lastPush() {
        List<Map<String, Object>> sent = TestServer.store().area(Pushes.class).sent;
        // Pushes are recorded in send order. The data map of the last one holds its JSON text
        // under json_data.
        return ((Map<String, String>) sent.get(sent.size() - 1).get("data")).get("json_data");
    }
}
