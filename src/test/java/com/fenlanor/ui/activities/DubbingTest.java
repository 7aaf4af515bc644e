/*
 * Dubs videos from the home screen under Robolectric: VideoFeaturesActivity is driven through its
 * spinners, chips and dialogs, then the processing service is started by hand from the intent the
 * app recorded, and the server does the work. Real media come from external programs: espeak-ng
 * and ffmpeg make spoken and silent clips, ffprobe reads durations and streams, and the MediaProbe
 * shadow routes MediaMetadataRetriever's duration to ffprobe. waitFor keeps the main looper moving
 * faster than the wall clock so timed work on the main thread keeps pace with the server. Results
 * are read back from the server's stores, the stored files and the player's download menu.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.service.LongRunningAzureRecognizeService;
import com.google.android.exoplayer2.Player;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapters.VoiceListAdapter;
import app.data.AppUtils;
import app.data.PreferenceStore;
import app.data.StoragePaths;
import standin.server.DubbingApi;
import standin.server.Videos;
import testsupport.Accounts;
import testsupport.PushHost;
import testsupport.Screens;
import testsupport.TestServer;

/** Dubbing a video from the home screen: the set-up screen's checks, and the processing service through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DubbingTest.MediaProbe.class)
public class DubbingTest {
    /**
     * Holds the generated clips; spokenClip reuses fixed names in it, so a second call within one
     * test overwrites the first.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The player and download screens are opened from their intents through this rule.
     */
    @Rule
    public Screens screens = new Screens();

    private final Application app = ApplicationProvider.getApplicationContext();
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        prefs.setFeatureScreenDone(true);
        // the spotlight tours are not this job: seen, so no prompt outlives a test
        prefs.setVideoFeatureSpotlight(true);
        prefs.setHomeSpotlight(true);
        prefs.setVideoPlayerSpotlight(true);
        // Granted up front so no permission request interrupts the screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void dubsASpokenEnglishClipIntoSpanishWithTheChosenVoice() throws Exception {
        VideoFeaturesActivity screen = openDubScreen();
        File clip = spokenClip("Good morning. The weather is very nice today. I like to read books.");
        pick(screen, clip);
        inputLanguage(screen, 1); // English (United States)
        // The chip's tag is the language code, so this checks Spanish as an output language.
        check(screen, "es");
        screen.findViewById(R.id.rb_output_female_voice).performClick();
        idle();
        ((Spinner) screen.findViewById(R.id.input_accent_spinner)).setSelection(1); // accent MX of the Spanish tab
        idle();
        TextView voice = screen.findViewById(R.id.tv_selected_output_voice);
        voice.performClick();
        RecyclerView voices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_voice_list);
        // The dialog's RecyclerView has no child views until it is laid out; measuring and laying
        // it out by hand gives getChildAt(0) a row to click.
        voices.measure(0, 0);
        voices.layout(0, 0, 1000, 1000);
        boolean[] sample = new boolean[2]; // played, ended
        ((VoiceListAdapter) voices.getAdapter()).getAudioPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean playing) {
                // OR-assignment keeps each flag set once seen, so a later event reporting false
                // cannot clear it.
                sample[0] |= playing;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                sample[1] |= state == Player.STATE_ENDED;
            }
        });
        voices.getChildAt(0).findViewById(R.id.iv_play_voice_sample).performClick();
        waitFor(() -> sample[0] && sample[1], 20_000); // the voice's sample from the server, played to its end
        voices.getChildAt(0).performClick();
        idle();
        // The label joins the chosen language, accent and voice gender.
        assertEquals("Spanish (Mexico), female", voice.getText().toString());
        proceed(screen);
        // Waits up to two wall minutes, about twenty minutes of looper time, until
        // PushHost.deliver returns a count above zero for this user; the player is expected to
        // have been started after that.
        waitFor(() -> PushHost.deliver(user.id) > 0, 120_000);
        Intent player = startedActivity(PlayVideoActivity.class);

        // Default true, so this passes only if the extra is present and false.
        assertFalse(player.getBooleanExtra("canAutoPlay", true));
        Map<String, Object> video = TestServer.store().area(Videos.class).byId.get(player.getStringExtra("video_id"));
        assertEquals(user.id, video.get("user_id"));
        assertEquals("Spanish (Mexico), female", video.get("voices"));
        assertEquals("female", video.get("output_audio_gender"));
        // The session's remaining minutes must match the server's remaining_total_duration after
        // the dub, compared as text.
        assertEquals(TestServer.store().users.get(user.id).get("remaining_total_duration"),
                String.valueOf(PreferenceStore.getInstance(app).getRemainingMinutes()));
        // file_name is stored encrypted; decrypted it is a URL whose part after "/files/" (7
        // characters) names the file in the server's files folder, so ".../files/abc.mp4" resolves
        // to "abc.mp4" there.
        String url = AppUtils.decryptString((String) video.get("file_name"), app);
        Path merged = TestServer.get().filesDir().resolve(url.substring(url.indexOf("/files/") + 7));
        // One CSV line per stream, its codec type and language tag, such as "audio,spa"; the
        // merged file must carry a Spanish audio and a Spanish subtitle stream.
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:stream_tags=language",
                "-of", "csv=p=0", merged.toString());
        assertTrue(streams, streams.contains("audio,spa") && streams.contains("subtitle,spa"));
        // The first track to merge names its subtitle's storage path, read from the storage
        // folder.
        Map<String, Object> track = ((List<Map<String, Object>>) video.get("data_to_merge")).get(0);
        String vtt = new String(Files.readAllBytes(stored((String) track.get("subtitle"))), StandardCharsets.UTF_8);
        // The VTT must open with its header, and common Spanish words must outnumber common
        // English ones, which shows the text was translated.
        assertTrue(vtt, vtt.startsWith("WEBVTT") && words(vtt, "el la es de que y te me en lo un una muy")
                > words(vtt, "the is of and to you in it a very i"));

        // the original's subtitle and sound from the player's download menu, counted like a dub's tracks
        Toolbar toolbar = screens.open(PlayVideoActivity.class, player).findViewById(R.id.toolbar);
        // The download item is added to the menu after the screen opens, so it is polled for up to
        // ten wall seconds.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_download) != null, 10_000);
        String subtitle = new String(Files.readAllBytes(downloadOriginal(toolbar, R.id.btnDownloadSubtitle,
                StoragePaths.getPublicSubtitleDir()).toPath()), StandardCharsets.UTF_8);
        // The source-language track: here English words must outnumber Spanish ones.
        assertTrue(subtitle, words(subtitle, "the is of and to you in it a very i good morning weather")
                > words(subtitle, "el la es de que y te me en lo un una muy"));
        File sound = downloadOriginal(toolbar, R.id.btnDownloadAudio, StoragePaths.getPublicAudioDir());
        // The downloaded sound must last as long as the spoken clip, give or take a quarter
        // second.
        assertEquals(duration(clip.getPath()), duration(sound.getPath()), 0.25);
        Map<String, Object> account = TestServer.store().users.get(user.id);
        // Each free-download counter must read "1" after one download of its kind.
        assertEquals("1", account.get("free_subtitle_downloads_left"));
        assertEquals("1", account.get("free_audio_downloads_left"));
    }

    @Test
    public void setUpChecksShowTheirMessagesBeforeProcessing() throws Exception {
        // The server's live record; setting free_dubbing_left before the screen opens makes the
        // screen load that value.
        Map<String, Object> account = TestServer.store().users.get(user.id);
        account.put("free_dubbing_left", "0");
        VideoFeaturesActivity screen = openDubScreen();
        // Nothing chosen yet: position 0 of the source spinner draws this message.
        proceedShows(screen, R.string.select_video_source);
        source(screen, 1);
        // Local file chosen as the source, but no file picked.
        proceedShows(screen, R.string.select_input_video);
        link(screen, clip(3));
        proceedShows(screen, R.string.please_select_video_language);
        inputLanguage(screen, 1);
        // Input language set, no output language checked yet.
        proceedShows(screen, R.string.select_languages_up_to_3);
        check(screen, "en");
        // Checking the input language itself is refused with a dialog, and the chip is unchecked
        // again.
        assertEquals(app.getString(R.string.language_cannot_be_same), dialogText());
        assertFalse(((Chip) ((ChipGroup) screen.findViewById(R.id.chip_group_languages)).findViewWithTag("en")).isChecked());
        check(screen, "es");
        proceedShows(screen, R.string.no_free_dubs_left); // the upgrade dialog

        // Two free dubs left; the screen is reopened so it loads the new count.
        account.put("free_dubbing_left", "2");
        screen = openDubScreen();
        // 61 seconds is over the free preview, which the offer's button shows as 60,000 ms in
        // words.
        link(screen, clip(61));
        inputLanguage(screen, 1);
        check(screen, "es");
        screen.findViewById(R.id.btn_choose_video).performClick(); // a free user's long video: the preview offer
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.continue_free_or_upgrade_confirmation_msg), dialogText());
        assertEquals(app.getString(R.string.dub_free_preview_minutes, AppUtils.formatDurationWords(60_000)),
                ((TextView) offer.findViewById(R.id.btn_continue_free)).getText().toString());
        // Dismissing the offer keeps the screen open, so the link can be replaced with a short
        // clip.
        offer.dismiss();
        link(screen, clip(3));
        PreferenceStore.getInstance(app).setRemainingMinutes(2_000); // 3 s of video need 3000
        proceedShows(screen, R.string.insufficient_minutes_msg);
    }

    @Test
    public void cancelWhileProcessingReturnsToTheMainScreenAndStopsTheJob() throws Exception {
        VideoFeaturesActivity screen = openDubScreen();
        pick(screen, spokenClip("Hello there."));
        inputLanguage(screen, 1);
        check(screen, "es");
        // proceed returns the started service's controller so its stop can be checked later.
        ServiceController<LongRunningAzureRecognizeService> service = proceed(screen);
        // Right after proceeding, the latest dialog is the processing dialog.
        Dialog processing = ShadowDialog.getLatestDialog();

        // Back on the processing dialog asks what to do instead of closing it.
        processing.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_run_in_background).performClick();
        // Run in background sends the user to the launcher through a HOME intent.
        assertTrue(started(i -> i.hasCategory(Intent.CATEGORY_HOME)) != null);
        // Two seconds of looper time later the job is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        processing.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_process).performClick();
        // Cancel returns to the home screen, and the service stops itself within five wall
        // seconds.
        startedActivity(NewMainActivity.class);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 5_000);
        assertTrue(screen.isFinishing());
        assertFalse(processing.isShowing());
    }

    @Test
    public void aJobWhoseScreenIsClosedStillEndsInADub() throws Exception {
        ActivityController<VideoFeaturesActivity> screen = openDubScreenController();
        pick(screen.get(), spokenClip("Hello there."));
        inputLanguage(screen.get(), 1);
        check(screen.get(), "es");
        proceed(screen.get());
        // The screen's whole lifecycle ends before the job does; the dub must still be stored for
        // the user.
        screen.pause().stop().destroy();
        waitFor(() -> PushHost.deliver(user.id) > 0, 120_000);
        assertTrue(TestServer.store().area(Videos.class).byId.values().stream().anyMatch(v -> user.id.equals(v.get("user_id"))));
    }

    @Test
    public void aLanguageWithoutASpeechModelFailsTheTranscriptionStage() throws Exception {
        VideoFeaturesActivity screen = openDubScreen();
        pick(screen, spokenClip("Hello there."));
        inputLanguage(screen, 2); // Spanish (Spain): the recogniser knows English only
        check(screen, "en");
        ServiceController<LongRunningAzureRecognizeService> service = proceed(screen);
        // The service stops itself on the failure, and the toast names the locale the recogniser
        // lacks.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 60_000);
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("No speech model for es-ES"), 5_000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        // The template's {0} and {1} filled with the clip's file name, fixed as speech.mp4 by
        // spokenClip, and English.
        assertEquals(app.getString(R.string.error_notification_message).replace("{0}", "speech.mp4").replace("{1}", "English"),
                message.getText().toString());
    }

    /** The home screen's dub button opens the set-up screen, which loads what the server offers. */
    private VideoFeaturesActivity openDubScreen() {
        return openDubScreenController().get();
    }

    private ActivityController<VideoFeaturesActivity> openDubScreenController() {
        // The home screen is built fresh each time; idling lets its start-up work run before the
        // dub button is tapped.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_video).performClick();
        ActivityController<VideoFeaturesActivity> screen = Robolectric.buildActivity(VideoFeaturesActivity.class,
                startedActivity(VideoFeaturesActivity.class)).setup();
        Spinner sources = screen.get().findViewById(R.id.input_video_spinner);
        // The source spinner gets its adapter only once the server's answer has loaded; until then
        // setSelection would have nothing to select.
        waitFor(() -> sources.getAdapter() != null, 10_000);
        return screen;
    }

    /**
     * Position 1 is a local file and 2 a link, as pick and link use them.
     */
    private static void source(VideoFeaturesActivity screen, int position) {
        ((Spinner) screen.findViewById(R.id.input_video_spinner)).setSelection(position);
        idle();
    }

    /** A local file from the system picker. */
    private static void pick(VideoFeaturesActivity screen, File clip) {
        source(screen, 1);
        screen.findViewById(R.id.tvVideoPick).performClick();
        // The picker is a chooser intent; the result is fed back as if the user had picked the
        // file.
        Intent picker = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        TextView picked = screen.findViewById(R.id.tvVideoPick);
        // The screen shows the picked file's name once it has read the file.
        waitFor(() -> picked.getText().toString().equals(clip.getName()), 10_000);
    }

    /** A link typed in: the server answers its duration. */
    private static void link(VideoFeaturesActivity screen, String url) throws Exception {
        source(screen, 2);
        ((EditText) screen.findViewById(R.id.edtVideoUrl)).setText(url);
        // The duration the server answers lands in the private field videoDurationMs, read by
        // reflection and polled until positive; renaming that field makes this helper throw
        // NoSuchFieldException.
        java.lang.reflect.Field duration = VideoFeaturesActivity.class.getDeclaredField("videoDurationMs");
        duration.setAccessible(true);
        waitFor(() -> {
            try {
                return duration.getLong(screen) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10_000);
    }

    private static void inputLanguage(VideoFeaturesActivity screen, int position) {
        ((Spinner) screen.findViewById(R.id.input_language_spinner)).setSelection(position);
        idle();
    }

    /**
     * Chips are found by their tag, which is the language code.
     */
    private static void check(VideoFeaturesActivity screen, String code) {
        ((ChipGroup) screen.findViewById(R.id.chip_group_languages)).findViewWithTag(code).performClick();
        idle();
    }

    private void proceedShows(VideoFeaturesActivity screen, int message) {
        // Reset so an older toast is never taken for this click's message.
        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_choose_video).performClick();
        idle();
        // A new latest dialog means the check answered with a dialog; otherwise it answered with a
        // toast.
        String shown = ShadowDialog.getLatestDialog() != before ? dialogText() : ShadowToast.getTextOfLatestToast();
        assertEquals(app.getString(message), shown);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AppCompat AlertDialogs keep their text in android.R.id.message, the app's own dialogs in
        // R.id.tvMessage.
        TextView text = dialog.findViewById(dialog instanceof AlertDialog ? android.R.id.message : R.id.tvMessage);
        return text.getText().toString();
    }

    /** Proceed, confirm, and the service starts as the system starts a foreground service. */
    private ServiceController<LongRunningAzureRecognizeService> proceed(VideoFeaturesActivity screen) {
        screen.findViewById(R.id.btn_choose_video).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records a started service without running it, so the test builds the service
        // from that intent and calls onStartCommand with flags 0 and start id 1.
        ServiceController<LongRunningAzureRecognizeService> service = Robolectric.buildService(
                LongRunningAzureRecognizeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        return service;
    }

    /** The next activity the app started that matches (other screens' starts are passed over). */
    private static Intent started(Predicate<Intent> match) {
        ShadowApplication shadow = shadowOf((Application) ApplicationProvider.getApplicationContext());
        waitFor(() -> {
            // Discards starts ahead of the first match; unlike awaitStarted in AccountProfileTest
            // it returns the first match and leaves later intents queued, and it reads the
            // application's record, so a start from any activity counts.
            while (shadow.peekNextStartedActivity() != null && !match.test(shadow.peekNextStartedActivity())) {
                shadow.getNextStartedActivity();
            }
            return shadow.peekNextStartedActivity() != null;
        }, 10_000);
        return shadow.getNextStartedActivity();
    }

    private static Intent startedActivity(Class<? extends Activity> type) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /** The player's download menu: that kind of track in the original language (its first chip); the file saved. */
    private File downloadOriginal(Toolbar toolbar, int kind, String dir) {
        // Opens the download menu's first dialog, where kind chooses the subtitle or the audio
        // button.
        toolbar.getMenu().performIdentifierAction(R.id.action_download, 0);
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        // The language settings dialog; its first chip is the source language.
        Dialog settings = ShadowDialog.getLatestDialog();
        ((ChipGroup) settings.findViewById(R.id.chip_group_audio_lang_selection)).getChildAt(0).performClick();
        settings.findViewById(R.id.btnContinue).performClick();
        View done = screens.open(MediaTrackDownloaderActivity.class, startedActivity(MediaTrackDownloaderActivity.class))
                .findViewById(R.id.ivDone);
        // Up to twenty wall seconds until the downloader shows its done mark.
        waitFor(done::isShown, 20_000);
        File[] saved = new File(dir).listFiles();
        // The public folder must hold only this one file; a leftover from earlier would fail the
        // count.
        assertEquals(1, saved.length);
        return saved[0];
    }

    private static double duration(String path) throws Exception {
        // ffprobe prints the container's duration in seconds as plain text, such as "3.021000",
        // parsed after trimming the newline.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /** A file the app put in storage (the storage stand-in's folder). */
    private static Path stored(String path) {
        // The path the server recorded is resolved against DubbingApi.bucket().
        return DubbingApi.bucket().resolve(path);
    }

    private static long words(String text, String list) {
        List<String> wanted = Arrays.asList(list.split(" "));
        // Lowercases and splits on runs of non-letters, then counts every token found in the list,
        // repeats included: "The weather, the sun" against "the" gives 2.
        return Arrays.stream(text.toLowerCase().split("[^\\p{L}]+")).filter(wanted::contains).count();
    }

    /** A video of a colour with the sentence spoken by espeak-ng as its sound. */
    private File spokenClip(String sentence) throws Exception {
        File speech = new File(folder.getRoot(), "speech.wav");
        File video = new File(folder.getRoot(), "speech.mp4");
        // US English voice at 140 words per minute, written to a WAV file.
        run("espeak-ng", "-v", "en-us", "-s", "140", "-w", speech.getPath(), sentence);
        // The colour source never ends; -shortest cuts the video where the speech ends.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=64x64:r=10", "-i", speech.getPath(),
                "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.getPath());
        return video;
    }

    /** A silent video of that many seconds the server holds, and its link. */
    private static String clip(int seconds) throws Exception {
        Path video = TestServer.get().filesDir().resolve("silent-" + seconds + ".mp4");
        // Cached by length in the server's files folder, so each length is made only once.
        if (!Files.exists(video)) {
            // -t trims the endless silent audio source to the video's length.
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=32x32:r=5:d=" + seconds, "-f", "lavfi",
                    "-i", "anullsrc=r=8000:cl=mono", "-t", String.valueOf(seconds), "-c:v", "mpeg4", "-c:a", "aac", video.toString());
        }
        // The link is baseUrl followed directly by files/ and the file name.
        return TestServer.get().baseUrl() + "files/" + video.getFileName();
    }

    private static String run(String... command) throws Exception {
        // Stderr is merged into stdout and all output is read before waitFor, so a full pipe
        // cannot stall the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails with the program's output as the message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private static void idle() {
        // Runs only tasks already due; the looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving 10x faster than the wall clock (the service polls every 5 s). */
    private static void waitFor(BooleanSupplier condition, long wallMs) {
        // waited counts only the sleeps, so the limit is a lower bound on wall time; 120_000
        // allows about 6000 rounds and 1,200,000 ms of looper time.
        for (long waited = 0; !condition.getAsBoolean(); waited += 20) {
            if (waited > wallMs) {
                throw new AssertionError("Timed out after " + wallMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's media framework reads a file's duration; on this host ffprobe does. */
    @Implements(MediaMetadataRetriever.class)
    public static class MediaProbe {
        /**
         * The path from the last setDataSource(String) call; null until one is made.
         */
        private String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected String extractMetadata(int key) throws Exception {
            // Only the duration key is answered; any other key, or no source set, gives null.
            if (key != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) {
                return null;
            }
            // ffprobe's seconds become whole milliseconds as text: 2.3456 s gives "2346".
            return String.valueOf(Math.round(duration(path) * 1000));
        }
    }
}
