/*
 * Tests the player screen opened in three ways: by a video_id alone, by url and videoDetail extras
 * from a list row, and through a deep link built from its own share text. play moves the main
 * looper forward in 100 ms steps so the player's clock advances, while player and selectedAudio
 * read the StyledPlayerView's player and the label of its selected audio track. Effects on the
 * server are read from the map that PlayVideos.video returns, which shows the stored rating and
 * view count.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.PreferenceStore;
import app.dialog.UserRateOutputResultsDialog;
import standin.server.PlayVideos;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.TestServer;

/** Watching a dub: from its id (a link, or the end of a dub), from a list row, its rating, view and share link. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    @Rule
    public Screens screens = new Screens();
    private final Application app = ApplicationProvider.getApplicationContext();
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        // Set before the screen opens, so every test starts with the same spotlight flag.
        PreferenceStore.getInstance(app).setVideoPlayerSpotlight(true);
    }

    @Test
    public void playsADubByIdCountsOneViewAndTakesTheRating() throws Exception {
        String id = PlayVideos.add(user.id);
        // The map is read again after playback, so it shows the server's values from that later
        // point.
        Map<String, Object> video = PlayVideos.video(id);
        // as VideoFeaturesActivity opens it when a dub is done
        PlayVideoActivity screen = open(new Intent(app, PlayVideoActivity.class).putExtra("video_id", id)
                .putExtra("canAutoPlay", false));
        // The player is created after the screen opens, so it may still be null at first; the wait
        // covers both states.
        play(() -> player(screen) != null && player(screen).getPlaybackState() == Player.STATE_READY);
        // With canAutoPlay false, the player is ready but paused until play is clicked.
        assertFalse(player(screen).getPlayWhenReady());
        screen.findViewById(R.id.exo_play_pause).performClick();

        play(() -> ShadowDialog.getLatestDialog() instanceof UserRateOutputResultsDialog);
        Dialog rating = ShadowDialog.getLatestDialog();
        // Continue without a choice only shows a toast, and the dialog stays open.
        rating.findViewById(R.id.btnContinue).performClick();
        assertEquals(app.getString(R.string.please_select_rating_before_submitting), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.radio_button_positive).performClick();
        rating.findViewById(R.id.btnContinue).performClick();
        TestServer.await(() -> app.getString(R.string.thank_you_for_your_feedback).equals(ShadowToast.getTextOfLatestToast()));
        // The rating is stored as the string 1, while the view count below is compared as the
        // integer 1.
        assertEquals("1", video.get("video_rating_new"));
        // The view is counted only after about 2.9 seconds of playback, at most once in this run.
        play(() -> player(screen).getCurrentPosition() >= 2900);
        assertEquals(1, video.get("view_count"));
    }

    @Test
    public void switchesTheDubBetweenWithAndWithoutBackground() throws Exception {
        // The decoder is registered before the video is added and the screen opens.
        PlayVideos.addAudioDecoder();
        String id = PlayVideos.add(user.id);
        // as a row of the video list opens it
        PlayVideoActivity screen = open(new Intent(app, PlayVideoActivity.class)
                .putExtra("url", PlayVideos.url(id)).putExtra("videoDetail", PlayVideos.detail(id)));
        // the dub with background plays first, though the file lists it second
        play(() -> "Spanish (With Background)".equals(selectedAudio(screen)));
        CompoundButton background = screen.findViewById(R.id.switch_background_audio);
        // Setting true first makes the following false a real change whatever the switch started
        // as, so its listener always fires.
        background.setChecked(true);
        background.setChecked(false);
        play(() -> "Spanish (No Background)".equals(selectedAudio(screen)));
        background.setChecked(true);
        play(() -> "Spanish (With Background)".equals(selectedAudio(screen)));
    }

    @Test
    public void sharesALinkThatOpensThePlayer() throws Exception {
        String id = PlayVideos.add(user.id);
        PlayVideoActivity screen = open(new Intent(app, PlayVideoActivity.class)
                .putExtra("url", PlayVideos.url(id)).putExtra("videoDetail", PlayVideos.detail(id)));
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the share intent, and its text is the share message followed by the
        // link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String message = app.getString(R.string.share_video_message);
        assertTrue(text, text.startsWith(message));

        DeepLinkReceiveActivity link = Robolectric.buildActivity(DeepLinkReceiveActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(message.length())))).setup().get();
        TestServer.await(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent player = shadowOf(link).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        // The link leads back to the player with the same id, so it opens the same dub.
        assertEquals(id, player.getStringExtra("video_id"));
    }

    @Test
    public void aVideoTheServerNoLongerHasShowsSoAndLeavesToOnBoarding() {
        // This id was never added, so the server has no such video.
        PlayVideoActivity screen = open(new Intent(app, PlayVideoActivity.class).putExtra("video_id", "999999"));
        String gone = app.getString(R.string.video_no_longer_available);
        TestServer.await(() -> gone.equals(ShadowToast.getTextOfLatestToast()));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.dismiss();
        // Idling runs the work that the dismissal queued on the main looper, which is what starts
        // the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private PlayVideoActivity open(Intent intent) {
        return screens.open(PlayVideoActivity.class, intent);
    }

    /** Lets the player play (its clock runs with the main looper's) until the condition holds. */
    private static void play(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each 100 ms of looper time plus 20 ms of real sleep: up to 30
        // seconds of player time. The sleep lets the player's own threads catch up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The final check fails with a message instead of returning silently after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Player player(PlayVideoActivity screen) {
        return ((StyledPlayerView) screen.findViewById(R.id.video_view)).getPlayer();
    }

    private static String selectedAudio(PlayVideoActivity screen) {
        Player player = player(screen);
        // A missing player is treated as having no track groups, which makes the method return
        // null.
        for (Tracks.Group group : player == null ? java.util.List.<Tracks.Group>of() : player.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                // In ExoPlayer, type 1 is the audio track type, so only a selected audio track's
                // label is returned.
                if (group.getType() == 1 && group.isTrackSelected(i)) {
                    return group.getTrackFormat(i).label;
                }
            }
        }
        // Null when no audio track is selected yet, so the callers' equals checks simply keep
        // waiting.
        return null;
    }
}
