/*
 * Tests downloading a dub's audio or subtitle track by walking the player's download menu through
 * its options and settings dialogs, then building the downloader screen from the intent the player
 * started. Each test starts from a logged-in user and a video added with PlayVideos, and choose
 * performs the whole click sequence. The checks cover the files written under the public storage
 * directories and the free-download counters, both in PreferenceStore and in the test server's
 * user store. They also cover the upgrade dialog that appears once no free subtitle download is
 * left.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.google.android.material.chip.ChipGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.PreferenceStore;
import app.data.StoragePaths;
import standin.server.PlayVideos;
import testsupport.Accounts;
import testsupport.Screens;
import testsupport.TestServer;

/** Downloading a dub's audio or subtitle track: the settings dialog, the download screen, the server's counters. */
@RunWith(RobolectricTestRunner.class)
public class MediaTrackDownloaderTest {
    /**
     * JUnit requires rule fields to be public; open starts the player through this rule.
     */
    @Rule
    public Screens screens = new Screens();
    private final Application app = ApplicationProvider.getApplicationContext();
    private UserDetails user;
    /**
     * Shared by both tests to read the free-download counters that a finished download lowers.
     */
    private PreferenceStore session;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        session = PreferenceStore.getInstance(app);
        // Set before any player screen opens, so every test starts with the same spotlight flag.
        session.setVideoPlayerSpotlight(true);
    }

    @Test
    public void downloadsTheDubbedAudioWithBackgroundAndCountsIt() throws Exception {
        String id = PlayVideos.add(user.id);
        // Language 1 is the second chip, a dub rather than the original, and the background-yes
        // chip asks for the track with background, which is why the test expects es-bg.ogg.
        Intent download = choose(id, R.id.btnDownloadAudio, 1, R.id.chip_bg_audio_yes);
        MediaTrackDownloaderActivity screen = Robolectric.buildActivity(MediaTrackDownloaderActivity.class, download)
                .setup().get();
        String dir = StoragePaths.getPublicAudioDir();
        String done = app.getString(R.string.your_is_downloaded_at, "audio", dir);
        // The note matches only once the download has finished and reported its directory, so the
        // file check below cannot run early.
        TestServer.await(() -> done.equals(((TextView) screen.findViewById(R.id.tv_note)).getText().toString()));
        assertTrue(new File(dir, "es-bg.ogg").isFile());
        // The local counter is awaited separately because it can change after the note does; one
        // audio download leaves 1, while the subtitle counter on the server stays at 2.
        TestServer.await(() -> session.getFreeAudioDownloadsLeft() == 1);
        assertEquals("1", TestServer.store().users.get(user.id).get("free_audio_downloads_left"));
        assertEquals("2", TestServer.store().users.get(user.id).get("free_subtitle_downloads_left"));
    }

    @Test
    public void keepsEachDownloadAndRefusesWhenNoFreeOneIsLeft() throws Exception {
        String id = PlayVideos.add(user.id);
        // the original's subtitle, twice: the second copy gets a name of its own
        for (int i = 0; i < 2; i++) {
            MediaTrackDownloaderActivity screen = Robolectric.buildActivity(MediaTrackDownloaderActivity.class,
                    choose(id, R.id.btnDownloadSubtitle, 0)).setup().get();
            // Waiting for the done icon keeps the two downloads from overlapping.
            TestServer.await(() -> screen.findViewById(R.id.ivDone).isShown());
        }
        // Only names starting with clip are counted, so other subtitle files in the directory
        // don't affect the count; two files mean the second copy did not overwrite the first.
        File[] copies = new File(StoragePaths.getPublicSubtitleDir()).listFiles((d, name) -> name.startsWith("clip"));
        assertEquals(2, copies.length);
        // Two subtitle downloads use up the two free ones: 2 to 0.
        TestServer.await(() -> session.getFreeSubtitleDownloadsLeft() == 0);

        // none left: the upgrade offer instead of the download
        PlayVideoActivity player = open(id);
        ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_download, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        // With none left, the count label shows the no string instead of a number.
        assertEquals(app.getString(R.string.no), ((TextView) options.findViewById(R.id.tv_free_subtitle_download_count)).getText().toString());
        options.findViewById(R.id.btnDownloadSubtitle).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((ChipGroup) settings.findViewById(R.id.chip_group_audio_lang_selection)).getChildAt(0).performClick();
        settings.findViewById(R.id.btnContinue).performClick();
        // Continue now opens a dialog instead of starting the downloader.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_free_subtitle_downloads_left),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        // Null proves that the player started no screen at all.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    /**
     * Opens the player the way a row of the video list does, with url and videoDetail extras.
     */
    private PlayVideoActivity open(String id) {
        return screens.open(PlayVideoActivity.class, new Intent(app, PlayVideoActivity.class)
                .putExtra("url", PlayVideos.url(id)).putExtra("videoDetail", PlayVideos.detail(id)));
    }

    /** From the player's download menu: the track type, its language (0: original) and choices; the screen opened. */
    private Intent choose(String id, int type, int language, int... choices) {
        // A fresh player is opened on every call, so the started intent read below belongs to this
        // run.
        PlayVideoActivity player = open(id);
        ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_download, 0);
        // The latest dialog is the download options; type is the id of its audio or subtitle
        // button.
        ShadowDialog.getLatestDialog().findViewById(type).performClick();
        // Read after the click, so this is the settings dialog that click opened.
        Dialog settings = ShadowDialog.getLatestDialog();
        ((ChipGroup) settings.findViewById(R.id.chip_group_audio_lang_selection)).getChildAt(language).performClick();
        // Extra choices are clicked after the language, in the order given.
        for (int choice : choices) {
            settings.findViewById(choice).performClick();
        }
        settings.findViewById(R.id.btnContinue).performClick();
        // getNextStartedActivity consumes the intent, so a later read sees only newer starts.
        Intent opened = shadowOf(player).getNextStartedActivity();
        // Failing here points at the menu flow rather than at the downloader's setup.
        assertEquals(MediaTrackDownloaderActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
