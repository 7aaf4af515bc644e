/*
 * Plays one video in an ExoPlayer-backed screen. The stream address comes from the launching
 * intent's "url" extra; when that extra is absent, it is decrypted from the file name returned by
 * a POST to the video-detail endpoint. Both paths meet in setupVideoView(), which builds the
 * player, wires the controls and calls initPlayer(), so onCreate() must first have created
 * handler, prefs, analytics and the dialogs. When the player reaches the ready state, the listener
 * rebuilds the audioTracks map, applies a default audio choice once and posts progressTicker,
 * which each second decides whether to show the rating dialog and whether to report a view. The
 * background-audio switch and the rating request both read the selected track label through
 * getSelectedAudioTrackName(), while onPause, onResume and onDestroy pause, resume and release the
 * shared player field.
 */
package com.fenlanor.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;

import app.databinding.PlayVideoBinding;

import app.dialog.CommonStateDialog;
import app.dialog.DownloadOptionsDialog;
import app.dialog.DownloadSettingsDialog;
import app.dialog.UserRateOutputResultsDialog;

import network.ApiRequest;
import api.ApiResponse;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.VideoDetail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

import app.callback.DownloadLinkCallback;
import app.promo.FloatingSupportButtonManager;

import api.ApiUrls;

import parser.ClassParser;

/**
 * Activity that owns the player and receives clicks from the fullscreen icon and the combined
 * play/pause button; onClick also has branches for the exo_play and exo_pause ids. The fields
 * below are shared between the player listener, the ticker, the dialogs and the lifecycle
 * callbacks.
 */
public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = PlayVideoActivity.class.getSimpleName();
    private boolean fullScreen = false;
    private StyledPlayerView playerView;
    private ExoPlayer player;
    private ImageView fullscreenIcon;
    private String videoUrl;

    /**
     * Assigned at the end of onCreate(). It reposts itself every 1000 ms only while player is
     * non-null, so releasePlayer(), which nulls player, ends the chain on the next tick.
     */
    private Runnable progressTicker;
    /**
     * Bound to the looper of the thread that ran onCreate(); carries progressTicker and its
     * delayed reposts.
     */
    private Handler handler;
    private int savedWindowIndex = 0;
    /**
     * Updated on each tick while playing and on pause or release; the ticker passes this value to
     * the rating and view checks.
     */
    private long savedPositionMs = 0;
    private boolean savedPlayWhenReady = true;
    private SubtitleView subtitleView;
    private ImageButton playPauseButton;
    /**
     * Tracks what the next play/pause press does: true means the press pauses. Seeded from the
     * "canAutoPlay" extra and cleared by the first-run tips.
     */
    private boolean autoPlay = true;
    /**
     * Read by initPlayer() and onResume(). When false, the next onResume keeps the player paused
     * and then resets the flag to true, so only one resume is skipped.
     */
    private boolean playWhenReady = true;

    private PreferenceStore prefs;
    private PlayVideoBinding binding;
    private DownloadOptionsDialog downloadDialog;
    private FirebaseAnalytics analytics;
    private ProgressDialog progressDialog;
    private CommonStateDialog errorDialog;

    private VideoDetail videoDetail;
    private ImageButton audioTrackButton;
    private ImageButton subtitleButton;
    private ImageButton playbackSpeedButton;
    private SwitchCompat backgroundAudioSwitch;
    /**
     * One-shot flags. Each is set before its action runs, so the rating dialog and the view report
     * happen at most once per activity instance even though the ticker checks every second.
     */
    private boolean ratingPromptShown = false;
    private boolean viewCounted = false;
    /**
     * Limits the default audio selection to the first STATE_READY; later ready states, such as
     * after a seek has buffered, keep whatever track is then selected.
     */
    private boolean defaultAudioApplied = false;
    private String videoId;
    private boolean permissionGranted = false;
    /**
     * Maps the cleaned language part of a label to the label suffix, such as "(With Background)"
     * or "(No Background)", and from that to the media track group. buildAudioTrackMap() fills it,
     * and the switch handler and setBackgroundAudioTrackDefault() read it. It is never cleared, so
     * entries from earlier ready states remain.
     */
    private HashMap<String, HashMap<String, TrackGroup>> audioTracks = new HashMap<>();
    /**
     * Added to the player in initPlayer() right after prepare(). Both onCues overrides do nothing;
     * subtitles reach the screen through the player view bound in initPlayer().
     */
    Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onCues(List<Cue> cues) {

        }

        @Override
        public void onCues(CueGroup cueGroup) {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            ErrorLogger.logInfo("Exoplayer onPlaybackStateChanged " + playbackState);
            ErrorLogger.logInfo("Exoplayer getPlayWhenReady onPlaybackStateChanged " + player.getPlayWhenReady());
            // On STATE_READY a finishing activity tears down instead of starting work. Otherwise
            // the track map is rebuilt on every ready state before the ticker is posted.
            if (playbackState == Player.STATE_READY) {
                if (isFinishing()) {
                    releasePlayer();
                    removePositionUpdates();
                    // Activity.releaseInstance() asks the system to drop this finishing instance,
                    // after the player and ticker have been stopped.
                    releaseInstance();
                } else {
                    buildAudioTrackMap();
                    if (!defaultAudioApplied) {
                        defaultAudioApplied = true;
                        // A "(With Background)" track in any language takes priority; the
                        // preferred-language fallback runs only when none is found.
                        if (!setBackgroundAudioTrackDefault()) {
                            setDefaultDubbedAudioTrack();
                        }
                    }
                    handler.post(progressTicker);
                }
            }
            // At the end the player rewinds to 0 and pauses, so it does not replay on its own. The
            // ticker keeps running but stops updating the position because isPlaying() is false.
            if (playbackState == Player.STATE_ENDED) {
                if (player != null) {
                    player.seekTo(0L);
                    player.pause();
                }
                logEvent("Video completed");
                ErrorLogger.logInfo("Exoplayer onPlaybackStateChanged" + playbackState);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors are only written to analytics and the log; no message is shown, and the
            // player is neither retried nor released here.
            try {
                error.printStackTrace();
                logEvent("onPlayerError: " + error.getMessage() + " :::: " + (error.getCause() == null ? "" : error.getCause().toString()));
                ErrorLogger.logInfo("Exoplayer onPlayerError: " + error.getMessage() + " :::: " + (error.getCause() == null ? "" : error.getCause().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {
            try {
                logEvent("onPlayerErrorChanged: " + error.getMessage() + " :::: " + (error.getCause() == null ? "" : error.getCause().toString()));
                ErrorLogger.logInfo("Exoplayer onPlayerErrorChanged: " + error.getMessage() + " :::: " + (error.getCause() == null ? "" : error.getCause().toString()));
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // updateSubtitleStyle() reads the current video format, so running it when playback starts
        // means a format is normally known by then.
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);

            // Apply subtitle styling when playback starts
            if (isPlaying) {
                updateSubtitleStyle();
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
            // Arrays.toString(null) yields the text "null", which is replaced by "[ ORIGINAL ]". A
            // names array of {"Hindi", "(With Background)"} is logged as "[Hindi, (With
            // Background)]".
            String[] names = getSelectedAudioTrackName();
            String audioTrackName = Arrays.toString(names);

            if (audioTrackName.equalsIgnoreCase("null")) {
                audioTrackName = "[ ORIGINAL ]";
            }
            AppUtils.logTrackEvent(PlayVideoActivity.this, "PlayVideoActivity_AudioTrackChanged", audioTrackName);
            ErrorLogger.logInfoTagged(TAG, "onTracksChanged: "+audioTrackName);

        }
    };
    /**
     * Receives a composed message from the share settings dialog, passes it to
     * AppUtils.shareVideoMessage() and closes shareDialog.
     */
    DownloadSettingsDialog.MessageListener shareListener = new DownloadSettingsDialog.MessageListener() {
        @Override
        public void onMessage(String message) {
            AppUtils.shareVideoMessage(message, PlayVideoActivity.this);
            shareDialog.dismiss();
        }
    };
    private DownloadSettingsDialog shareDialog;
    private boolean ratingSubmitted = false;

    /**
     * Dismissing fires the listener set in initErrorDialog(), which opens onboarding and finishes
     * this activity.
     */
    private void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();
    }

    /**
     * Returns the label of the first labelled format found in a selected audio group. The label is
     * split before its first "(" into at most two parts, and the first part is cleaned through
     * patternSpace. For example, "Hindi (With Background)" gives a language part and "(With
     * Background)", while a label with no "(" gives a one-element array. The result is null when
     * no selected audio format has a label, or when reading the tracks throws, for example after
     * the player is released.
     */
    private String[] getSelectedAudioTrackName() {
        String audioTrackName[] = null;
        try {

            Tracks tracks = player.getCurrentTracks();

            List<Tracks.Group> trackGroups = tracks.getGroups();

            // Iterate over each TrackGroup
            for (int i = 0; i < trackGroups.size(); i++) {

                Tracks.Group trackGroup = trackGroups.get(i);

                // Check if the TrackGroup contains audio tracks (type 1)
                if (trackGroup.getType() == 1) {
                    // Iterate over each TrackFormat in the TrackGroup
                    for (int j = 0; j < trackGroup.length; j++) {

                        ErrorLogger.logInfo(TAG + "TrackFormat: " + trackGroup.getTrackFormat(j) + " isSupported: " + trackGroup.isTrackSupported(j) + " isSelected: " + trackGroup.isSelected());

                        // isSelected() applies to the whole group, so every format of a selected
                        // group qualifies and the first one with a label wins.
                        if (trackGroup.isSelected()) {

                            String log = trackGroup.getTrackFormat(j).label;
                            String patternSpace = "[^a-zA-Z\\\\s]";
                            if (log != null) {
                                String id[] = log.split("(?=\\()", 2);
                                // audioTrackName refers to the same array as id, so the cleanup on
                                // the next line is visible to the caller.
                                audioTrackName = id;
                                id[0] = Pattern.compile(patternSpace).matcher(id[0]).replaceAll("");
                                break;
                            }
                        }
                    }
                }
                // Stops scanning further groups once a name has been found.
                if (audioTrackName != null) break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfo(TAG + ": Error occurred while manually selecting audio track.");
            logEvent(TAG + ": Error occurred while manually selecting audio track.");
        }
        Log.d(TAG, "MyMap: " + audioTracks.size());
        return audioTrackName;
    }

    /**
     * Adds every supported, labelled audio format to audioTracks, keyed by the cleaned language
     * part of its label. Each audio group builds its own suffix map, which is merged with putAll
     * into any map already stored under the same language. Two groups labelled "Hindi (With
     * Background)" and "Hindi (No Background)" therefore end up as one entry holding both
     * suffixes.
     */
    private void buildAudioTrackMap() {

        try {

            String audioTrackName = null;

            Tracks tracks = player.getCurrentTracks();

            List<Tracks.Group> trackGroups = tracks.getGroups();

            // Iterate over each TrackGroup
            for (int i = 0; i < trackGroups.size(); i++) {

                Tracks.Group trackGroup = trackGroups.get(i);
                HashMap<String, TrackGroup> myMap = new HashMap<>();

                // Check if the TrackGroup contains audio tracks (type 1)
                if (trackGroup.getType() == 1) {
                    // Iterate over each TrackFormat in the TrackGroup
                    for (int j = 0; j < trackGroup.length; j++) {

                        ErrorLogger.logInfo(TAG + "TrackFormat: " + trackGroup.getTrackFormat(j) + " isSupported: " + trackGroup.isTrackSupported(j) + " isSelected: " + trackGroup.isSelected());

                        if (trackGroup.isTrackSupported(j)) {
                            String log = trackGroup.getTrackFormat(j).label;
                            String patternSpace = "[^a-zA-Z\\\\s]";

                            if (log != null) {
                                // A label without "(" gives a one-element array, so reading id[1]
                                // throws. The outer catch then ends the whole scan, and groups
                                // after this one are not mapped.
                                String id[] = log.split("(?=\\()", 2);
                                id[0] = Pattern.compile(patternSpace).matcher(id[0]).replaceAll("");
                                audioTrackName = id[0];

                                // getMediaTrackGroup() takes no index, so every suffix from one group maps to the
                                // same value. A repeated suffix overwrites the earlier entry.
                                myMap.put(id[1], trackGroup.getMediaTrackGroup());

                                // no break: every track of the language group is collected
                            }
                        }
                    }

                    // audioTrackName carries over from earlier groups. A group with no labelled,
                    // supported format merges its empty map into the previous language's entry,
                    // which adds nothing.
                    if (audioTrackName != null) {

                        if (audioTracks.get(audioTrackName) != null) {
                            audioTracks.get(audioTrackName).putAll(myMap);
                        } else {
                            audioTracks.put(audioTrackName, myMap);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfo(TAG + ": Error occurred while manually selecting audio track.");
            logEvent(TAG + ": Error occurred while manually selecting audio track.");
        }
        Log.d(TAG, "MyMap: " + audioTracks.size());
    }

    /**
     * Runs only when the intent carried no "url". It posts video_id with the stored auth token. On
     * a "success" result, the response becomes videoDetail and its file name is decrypted into
     * videoUrl before setupVideoView() builds the player. Any other result, or an exception while
     * handling the response, shows the error dialog, and dismissing that dialog leads to
     * onboarding.
     */
    private void fetchVideoDetail(String videoId) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("video_id", videoId);

        ErrorLogger.logInfo(" PARAMS ==>" + mParams);

        // 1: POST
        ApiRequest<VideoDetail> request = new ApiRequest<VideoDetail>(Request.Method.POST,
                ApiUrls.VIDEO_DETAIL_URL, VideoDetail.class, mParams, response -> {
            try {
                if (response.getResult().equalsIgnoreCase("success")) {
                    videoDetail = response;
                    videoUrl = AppUtils.decryptString(response.getFile_name(), PlayVideoActivity.this);
                    setupVideoView();
                } else {
                    ErrorLogger.logInfo("getting video url failed");
                    showErrorMessage(response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logInfo("downloadVideo exception");
                showErrorMessage(getResources().getString(R.string.something_went_wrong));
            }
        }, error -> onVideoError(error), new ClassParser(VideoDetail.class));
        // The request carries the stored token and is queued under this class's simple name as its
        // tag.
        request.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request,
                this.getClass().getSimpleName());
    }

    /**
     * finish() removes this screen, so going back from onboarding does not return to it.
     */
    private void openOnBoardingScreen() {
        Intent newActivity = new Intent(this, OnBoardingActivity.class);
        startActivity(newActivity);
        finish();
    }

    /**
     * Created once in onCreate(). Every way of closing it, including a tap outside or back, runs
     * the dismiss listener and so navigates to onboarding.
     */
    private void initErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new CommonStateDialog(this);
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.setOnDismissListener(dialog -> {
                openOnBoardingScreen();
            });
        }
    }

    /**
     * Needs the player, playerView and videoUrl set by setupVideoView(). The item is tagged with
     * the Widevine DRM scheme and ExoPlayer's unknown-video MIME type, and playWhenReady decides
     * whether prepare() leads straight into playback.
     */
    private void initPlayer() {
        playerView.setPlayer(player);
        subtitleView = playerView.getSubtitleView();

        playerView.setShowSubtitleButton(true);

        // Ensure the controller is visible
        playerView.setUseController(true);
        playerView.setControllerHideOnTouch(true);

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(Uri.parse(videoUrl))
                .setDrmUuid(C.WIDEVINE_UUID)
                .setMimeType("video/x-unknown")
                .build();

        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);

        ErrorLogger.logInfo("Exoplayer getPlayWhenReady oncreate " + player.getPlayWhenReady());
        player.prepare();
        player.addListener(playerListener);

    }

    /**
     * Not cancelable by the user, so it stays up until dismissProgress() is called from the share
     * or rating callbacks.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.alert_custom_dialog_theme);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Runs on either start path once videoUrl is known. The toolbar menu is inflated only when
     * videoDetail exists. The method then creates a new player with a DefaultTrackSelector, binds
     * the controller views, calls initPlayer() and schedules the onboarding tips.
     */
    private void setupVideoView() {

        if (videoDetail != null) {
            binding.toolbar.inflateMenu(R.menu.menu_share);
            // Download stays hidden when app_version is missing, blank or parses below 11; for
            // example "10.5" hides it and "11" shows it.
            if (videoDetail.app_version == null ||
                    videoDetail.app_version.trim().length() == 0 ||
                    Float.parseFloat(videoDetail.app_version) < 11) {
                binding.toolbar.getMenu().findItem(R.id.action_download).setVisible(false);
            } else {
                binding.toolbar.getMenu().findItem(R.id.action_download).setVisible(true);
            }

            binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Both actions pause playback first. Share builds a link asynchronously with
                    // the progress dialog shown, and download opens DownloadOptionsDialog.
                    if (item.getItemId() == R.id.action_share) {
                        pausePlayback();

                        AppUtils.logShareAction(binding.getRoot().getContext(), "PlayVideoActivity_ShareAppLink",
                                videoDetail.getId(), "shareapplink_click");
                        shareVideo(videoDetail);
                    } else if (item.getItemId() == R.id.action_download) {
                        pausePlayback();
                        showDownloadDialog(videoDetail);
                    }
                    return true;
                }
            });
        }

        DefaultTrackSelector drmCallback = new DefaultTrackSelector(this);
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        DefaultLoadControl loadControl = builder.setBackBuffer(3600000, true).build();
        player = new ExoPlayer.Builder(this).setTrackSelector(drmCallback).build();

        // The controller views are looked up inside the player view's layout; these ids must exist
        // there, or the listener calls below throw.
        playerView = findViewById(R.id.video_view);
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        playPauseButton = playerView.findViewById(R.id.exo_play_pause);
        audioTrackButton = playerView.findViewById(R.id.exo_audio_track);
        subtitleButton = playerView.findViewById(R.id.exo_subtitle);
        playbackSpeedButton = playerView.findViewById(R.id.exo_playback_speed);
        backgroundAudioSwitch = playerView.findViewById(R.id.switch_background_audio);

        fullscreenIcon.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        initPlayer();

        // The tips run 1.5 s later, after the player has been created and prepared, so
        // showOnboardingTips() can hold playback through player.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showOnboardingTips();
            }
        }, 1500);

        // Switching on selects the "(With Background)" group of the currently selected language,
        // and switching off selects "(No Background)". Nothing changes when the selected label has
        // no suffix or its language is not in audioTracks. For example, a selection of {"Hindi",
        // "(No Background)"} with the switch turned on selects the group stored under "Hindi" and
        // "(With Background)".
        backgroundAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                try {
                    String names[] = getSelectedAudioTrackName();
                    // Ensure names array has valid data
                    if (names != null && names.length == 2) {
                        // Check if the audioTracks map contains the key names[0]
                        if (audioTracks.get(names[0]) != null) {
                            HashMap<String, TrackGroup> selectedAudioTrackMap = audioTracks.get(names[0]);
                            if (ischecked) {
                                if (selectedAudioTrackMap != null && selectedAudioTrackMap.get("(With Background)") != null) {
                                    TrackGroup audioTrack = selectedAudioTrackMap.get("(With Background)");
                                    changeAudioTrack(audioTrack);
                                }
                            } else {
                                if (selectedAudioTrackMap != null && selectedAudioTrackMap.get("(No Background)") != null) {
                                    TrackGroup audioTrack = selectedAudioTrackMap.get("(No Background)");
                                    changeAudioTrack(audioTrack);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.logInfoTagged(TAG, " Error in onCheckedChanged of switch: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The result is only logged. viewCounted was set before sending, so the report is not sent
     * again after either outcome.
     */
    private static void onAddViewCounterResponse(ApiResponse response) {
        {
            ErrorLogger.logInfoTagged(TAG, "callAddVideoViewCounterAPI onResponse = " + response.getResult());
        }
    }

    private static void onAddViewCounterError(VolleyError error) {

        error.printStackTrace();
        ErrorLogger.logInfoTagged(TAG, "callAddVideoViewCounterAPI onErrorResponse");
        ErrorLogger.logInfoTagged(TAG, "callAddVideoViewCounterAPI onErrorResponse: " + error.getMessage());
    }

    /**
     * Closes the progress dialog opened by submitRating() and resumes the playback paused by
     * showRatingDialog().
     */
    private void onRateResponse(ApiResponse response) {
        dismissProgress();
        resumePlayback();
        Toast.makeText(this, R.string.thank_you_for_your_feedback, Toast.LENGTH_SHORT).show();
        {
            ErrorLogger.logInfoTagged(TAG, "callUserRateOutputResultsAPI onResponse = " + response.getResult());
        }
    }

    /**
     * Does the same cleanup as a success, so the player does not stay paused after a failed
     * submission.
     */
    private void onRateError(VolleyError error) {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        dismissProgress();
        resumePlayback();
        error.printStackTrace();
        ErrorLogger.logInfoTagged(TAG, "callUserRateOutputResultsAPI onErrorResponse");
        ErrorLogger.logInfoTagged(TAG, "callUserRateOutputResultsAPI onErrorResponse: " + error.getMessage());
    }

    /**
     * A 302 status is read as the video no longer being available and shows both a toast and the
     * dialog. Any other failure, including one with no response, shows the generic message, and
     * dismissing either dialog leads to onboarding.
     */
    private void onVideoError(VolleyError error) {
        ErrorLogger.logInfo("video error " + error);
        try {


            // networkResponse is null when no response arrived, such as on a timeout.
            ErrorLogger.logInfo("status_code->" + (error.networkResponse == null ? null : error.networkResponse.statusCode));

            if (error.networkResponse != null && error.networkResponse.statusCode == 302) {
                showToast(getString(R.string.video_no_longer_available));
                showErrorMessage(getString(R.string.video_no_longer_available));
            } else {
                showErrorMessage(getString(R.string.response_error_message));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every call logs the same analytics event, "panini_event", with the given text in its
     * event_name parameter.
     */
    private void logEvent(String eventName) {
        Bundle params = new Bundle();
        params.putString("event_name", eventName);
        analytics.logEvent("panini_event", params);
    }

    /// Player Functions

    private void pausePlayback() {
        // Does nothing while player is null, that is, before setup or after release.
        if (player != null) {
            // Save state
            if (player.isPlaying()) {
                savedPositionMs = player.getCurrentPosition();
                savedWindowIndex = player.getCurrentMediaItemIndex();
                player.pause();
                // Recorded only when isPlaying() is true. A pause while already stopped leaves
                // playWhenReady as it was. After this, the next onResume calls resumePlayback().
                playWhenReady = true;
            }
        }
    }

    /**
     * Removes any queued ticker run so that no tick fires after teardown has started.
     */
    private void removePositionUpdates() {
        try {
            if (handler != null) {
                handler.removeCallbacks(progressTicker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the play state, position and item index, then releases and nulls player. Nulling it
     * ends the ticker chain and turns the null-guarded player calls into no-ops.
     */
    private void releasePlayer() {
        if (player != null) {
            savedPlayWhenReady = player.getPlayWhenReady();
            savedPositionMs = player.getCurrentPosition();
            savedWindowIndex = player.getCurrentMediaItemIndex();
            player.release();
            player = null;
        }
    }

    /**
     * Calls play() only when the player is not already playing, and does nothing without a player.
     */
    private void resumePlayback() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.play();
            }
        }
    }

    /**
     * Fallback used when no background track exists. It scans every audio format in every group
     * and keeps the last language that is set and not "und" (undetermined), then makes it the
     * preferred audio language. For example, formats tagged "en" then "hi" give "hi". If every
     * format is untagged or "und", the selection is left as it is.
     */
    private void setDefaultDubbedAudioTrack() {
        try {
            Tracks tracks = player.getCurrentTracks();

            List<Tracks.Group> trackGroups = tracks.getGroups();

            // Iterate over each TrackGroup
            String audioLanguage = null;
            for (int i = 0; i < trackGroups.size(); i++) {

                Tracks.Group trackGroup = trackGroups.get(i);

                // Check if the TrackGroup contains audio tracks (type 1)
                if (trackGroup.getType() == 1) {
                    // Iterate over each TrackFormat in the TrackGroup
                    for (int j = 0; j < trackGroup.length; j++) {

                        ErrorLogger.logInfo(TAG + "TrackFormat: " + trackGroup.getTrackFormat(j) + " isSupported: " + trackGroup.isTrackSupported(j));

                        trackGroup.isTrackSupported(j);

                        Format trackFormat = trackGroup.getTrackFormat(j);
                        if (trackFormat.language != null && !trackFormat.language.equalsIgnoreCase("und")) {
                            audioLanguage = trackFormat.language;
                        }
                    }
                }
            }

            if(audioLanguage!=null && audioLanguage.trim().length()!=0) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setPreferredAudioLanguage(audioLanguage).build());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfo(TAG + " setAnyDubbedAudioTrackDefaultToPlay(): Error occurred while manually selecting audio track.");
            logEvent(TAG + " setAnyDubbedAudioTrackDefaultToPlay(): Error occurred while manually selecting audio track.");
        }
    }

    /**
     * Walks audioTracks in HashMap order, which is unspecified, so which language wins is not
     * fixed. It overrides the audio selection with track 0 of the first "(With Background)" group
     * it finds. The result becomes true as soon as such a group is found, which tells the caller
     * to skip setDefaultDubbedAudioTrack().
     */
    private boolean setBackgroundAudioTrackDefault(){
        boolean result= false;
        try {

            if(player!=null) {
                for (String key : audioTracks.keySet()) {
                    if (audioTracks.get(key) != null) {
                        HashMap<String, TrackGroup> selectedAudioTrackMap = audioTracks.get(key);
                        if (selectedAudioTrackMap != null && selectedAudioTrackMap.get("(With Background)") != null) {
                            TrackGroup audioTrack = selectedAudioTrackMap.get("(With Background)");
                            if (audioTrack != null) {
                                result = true;
                                try {
                                    // Set the audio track
                                    player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(audioTrack, 0)).build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed override moves on to the next language.
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfo(TAG + " setAudioTrackWithBackgroundDefaultToPlay(): Error occurred while manually selecting audio track.");
            logEvent(TAG + " setAudioTrackWithBackgroundDefaultToPlay(): Error occurred while manually selecting audio track.");
        }
        return result;
    }

    /**
     * AppUtils.createShareLink() drives the progress dialog through onStart, onError and
     * onSuccess; only onSuccess passes the link to shareVideoMessage().
     */
    private void shareVideo(VideoDetail videoDetail) {
        AppUtils.createShareLink(this, videoDetail, new DownloadLinkCallback() {

            @Override
            public void onError(String message) {
                dismissProgress();
            }

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String shareableLink) {
                dismissProgress();
                AppUtils.shareVideoMessage(shareableLink, PlayVideoActivity.this);
            }
        });

    }

    /**
     * Each call creates a new dialog and keeps it in downloadDialog, so a later
     * download-permission result can press its download button.
     */
    private void showDownloadDialog(VideoDetail videoDetail) {
        downloadDialog = new DownloadOptionsDialog(this, videoDetail);
        downloadDialog.show();
    }

    /**
     * Shows the failure state of the common dialog, and does nothing if the dialog was never
     * created.
     */
    private void showErrorMessage(String msg) {
        if (errorDialog != null) errorDialog.showFailure(msg, null, null);
    }

    /**
     * Pauses playback, then shows the rating dialog. Submitting sets ratingSubmitted, so the
     * dismiss listener leaves resuming to the rating request callbacks, while closing without a
     * rating resumes at once. A rating of 1 also sets the preference for the positive-action app
     * rating dialog.
     */
    private void showRatingDialog() {
        pausePlayback();

        UserRateOutputResultsDialog ratingDialog = new UserRateOutputResultsDialog(this, new UserRateOutputResultsDialog.RatingListener() {
            @Override
            public void onRatingSubmitted(int rating, String review) {
                ratingSubmitted = true;
                submitRating(rating, review);

                if (rating == 1) {
                    prefs.setShowAppRatingDialogForPositiveAction(true);
                }
            }
        });
        ratingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!ratingSubmitted) {
                    resumePlayback();
                }
            }
        });
        ratingDialog.show();
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Derives a trigger second from the duration and shows the rating dialog once the elapsed time
     * reaches it. For example, 120000 ms gives 30 s, 20000 ms gives 15 s and 10000 ms gives 9 s. A
     * duration under one second gives -1, which any position meets on the first tick.
     */
    private void checkRatingPrompt(long positionMs, long duration) {
        try {
            long elapsedSec = positionMs / 1000;
            long durationSec = duration / 1000;

            long triggerSec;

            // Decide trigger point based on video length
            if (durationSec > 30) {
                triggerSec = 30; // normal case
            } else if (durationSec > 15) {
                triggerSec = 15; // short video
            } else {
                // very short video → trigger just before end
                triggerSec = durationSec - 1;
            }

            // ratingPromptShown is set before the dialog opens, so the next tick cannot open a
            // second one.
            if (elapsedSec >= triggerSec && !ratingPromptShown) {
                ratingPromptShown = true;
                showRatingDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOnboardingTips() {
        // First run only: holds playback by setting playWhenReady and autoPlay to false, then
        // chains prompts on audioTrackButton and subtitleButton. The preference is set only from
        // the callback passed to setSequenceCompleteListener(), so the tips show on each launch until that callback runs.
        if (!prefs.isVideoPlayerSpotlight()) {
            playWhenReady = false;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            // autoPlay is cleared together with playWhenReady, so the next play/pause press
            // resumes rather than pauses.
            autoPlay = playWhenReady;
            new MaterialTapTargetSequence()
                    .addPrompt(new MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme)
                            .setTarget(audioTrackButton)
                            .setPrimaryText(getResources().getString(R.string.audio))
                            .setSecondaryText(getResources().getString(R.string.change_audio_track))
                            .setBackButtonDismissEnabled(true)
                            .setPromptBackground(new RectanglePromptBackground())
                            .setPromptFocal(new CirclePromptFocal().setRadius(30))
                            .setCaptureTouchEventOutsidePrompt(false)
                            .create(), 5_000)
                    .addPrompt(new MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme)
                            .setTarget(subtitleButton)
                            .setPrimaryText(getResources().getString(R.string.sub_title))
                            .setSecondaryText(getResources().getString(R.string.change_sub_title))
                            .setPromptBackground(new RectanglePromptBackground())
                            .setPromptFocal(new CirclePromptFocal().setRadius(30))
                            .setBackButtonDismissEnabled(true)
                            .setCaptureTouchEventOutsidePrompt(false)
                            .create(), 4_000)
                    .setSequenceCompleteListener(new MaterialTapTargetSequence.SequenceCompleteListener() {
                        @Override
                        public void onSequenceComplete() {
                            prefs.setVideoPlayerSpotlight(true);
                        }
                    }).show();
        } else {
            // Users who have completed the tips get a 4-second highlight on the audio track
            // button, with blank text, a transparent background and the transparent_yellow focal
            // colour.
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(audioTrackButton)
                    .setPrimaryText("")
                    .setSecondaryText("")
                    .setPromptBackground(new RectanglePromptBackground())
                    .setBackgroundColour(ContextCompat.getColor(this, R.color.transparent))
                    .setPromptFocal(new CirclePromptFocal().setRadius(30))
                    .setFocalColour(ContextCompat.getColor(this, R.color.transparent_yellow))
                    .showFor(4_000);
        }
    }

    /**
     * Uses the same trigger rule as checkRatingPrompt(); for example, a 45 s video reports at 30
     * s. It is gated by viewCounted, not by existing ratings.
     */
    private void checkViewCount(long positionMs, long duration) {
        try {
            long elapsedSec = positionMs / 1000;
            long durationSec = duration / 1000;

            long triggerSec;

            // Decide trigger point based on video length
            if (durationSec > 30) {
                triggerSec = 30; // normal case
            } else if (durationSec > 15) {
                triggerSec = 15; // short video
            } else {
                // very short video → trigger just before end
                triggerSec = durationSec - 1;
            }

            if (elapsedSec >= triggerSec && !viewCounted) {
                viewCounted = true;
                sendVideoView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs videoDetail, which the ticker checks before calling. Sends video_id with the auth
     * token under its own queue tag.
     */
    private void sendVideoView() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("video_id", String.valueOf(videoDetail.getId()));

        ErrorLogger.logInfoTagged(TAG, "PARAMS: " + mParams);

        ApiRequest<ApiResponse> request = new ApiRequest<>(
                ApiUrls.ADD_VIDEO_VIEW_URL,
                ApiResponse.class, mParams,
                response -> onAddViewCounterResponse(response),
                error -> onAddViewCounterError(error),
                new ClassParser(ApiResponse.class)
        );

        request.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request,
                "addVideoViewBaseHttpRequest");
    }

    /**
     * Sends video_id, the new rating and the review. rating_time_bg_state is "1" when the selected
     * label's suffix is "(With Background)", "0" for any other suffix, and left out when the label
     * has no suffix. The progress dialog shown here is closed by onRateResponse() or
     * onRateError().
     */
    private void submitRating(int selectedRating, String review) {
        showProgress();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("video_id", String.valueOf(videoDetail.getId()));
        mParams.put("video_rating_new", String.valueOf(selectedRating));
        mParams.put("video_review", review);

        String names[] = getSelectedAudioTrackName();
        // Ensure names array has valid data
        if (names != null && names.length == 2) {
            String state = names[1].equalsIgnoreCase("(With Background)") ? "1" : "0";
            mParams.put("rating_time_bg_state", state);
        }

        ErrorLogger.logInfoTagged(TAG, "PARAMS: " + mParams);

        ApiRequest<ApiResponse> request = new ApiRequest<>(
                ApiUrls.ADD_RATING_URL,
                ApiResponse.class, mParams,
                response -> onRateResponse(response),
                error -> onRateError(error),
                new ClassParser(ApiResponse.class)
        );

        request.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request,
                "addRatingBaseHttpRequest");

    }

    /**
     * setOverrideForType() replaces any earlier audio override with track 0 of the given group.
     * Failures are logged and leave the selection unchanged.
     */
    private void changeAudioTrack(TrackGroup audioTrack) {
        try {
            // Set the audio track
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(audioTrack, 0)).build());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfoTagged(TAG, "changePlayerTrack function could not change the player track");
            logEvent("changePlayerTrack function could not change the player track");
        }
    }

    private void updateSubtitleStyle() {
        if (player != null && player.getVideoFormat() != null) {

            if (player.getVideoFormat().width < player.getVideoFormat().height) {
                // Uses 19 sp when width < height and 18 sp when they are equal. When width > height the size is left
                // as set before. The first three branches lift cues by 0.2 of the view height.
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                subtitleView.setBottomPaddingFraction(0.2f);
            } else if (player.getVideoFormat().width > player.getVideoFormat().height) {
                subtitleView.setBottomPaddingFraction(0.2f);
            } else if (player.getVideoFormat().width == player.getVideoFormat().height) {
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                subtitleView.setBottomPaddingFraction(0.2f);
            } else {
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        } else {
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Turning off embedded sizes and styles lets the fixed size above and the caption style
        // below take effect over styling carried in the subtitle file.
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setApplyEmbeddedStyles(false);

        // A window colour of 0 is fully transparent ARGB, so only the text background colour is
        // drawn behind cues.
        CaptionStyleCompat subtitleStyle = new CaptionStyleCompat(
                ContextCompat.getColor(this, R.color.colorAccent), // Foreground color
                ContextCompat.getColor(this, R.color.subtitle_background),  // Background color
                0, // Window color
                0, // Edge type none
                0, // Edge color
                null // Default typeface
        );
        subtitleView.setStyle(subtitleStyle);
    }

    //  Common Functions

    protected void dismissProgress() {
        // Checks isShowing() first, so calls from several callbacks in a row are no-ops once the
        // dialog is closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showProgress() {
        // Skips show() while the dialog is already showing, so overlapping starts do not stack.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Releases the player, then opens uploads when prefs holds a user id and onboarding otherwise.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        if (prefs.hasUserId()) {
            AppUtils.openUploads(this);
        } else {
            openOnBoardingScreen();
        }
    }

    @Override
    public void onClick(View view) {
        // The fullscreen icon switches between two layouts. One is a portrait player 320 dp high
        // (640 px at density 2.0) with the system bars and action bar visible. The other is a
        // landscape, immersive layout that fills the parent.
        if (view.getId() == R.id.exo_fullscreen_icon) {
            if (fullScreen) {
                logEvent("full screen clicked");
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(PlayVideoActivity.this, R.drawable.ic_fullscreen_open));
                getWindow().getDecorView().setSystemUiVisibility(0);
                if (getSupportActionBar() != null) getSupportActionBar().show();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) (320 * getApplicationContext().getResources().getDisplayMetrics().density);
                playerView.setLayoutParams(params);
                fullScreen = false;
            } else {

                logEvent("shrink screen clicked");
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(PlayVideoActivity.this, R.drawable.ic_fullscreen_close));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                if (getSupportActionBar() != null) getSupportActionBar().hide();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(mParams);
                fullScreen = true;
            }
        } else if (view.getId() == R.id.exo_play) {
            resumePlayback();
        } else if (view.getId() == R.id.exo_pause) {
            pausePlayback();
        } else if (view.getId() == R.id.exo_play_pause) {
            // autoPlay flips on each press. When it is true the press pauses and sets icon_pause;
            // when it is false the press resumes and sets icon_play.
            if (autoPlay) {
                pausePlayback();
                playPauseButton.setImageResource(R.drawable.icon_pause);
                autoPlay = false;
            } else {
                resumePlayback();
                playPauseButton.setImageResource(R.drawable.icon_play);
                autoPlay = true;
            }
        }

    }

    /// Activity functions

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayVideoBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // Created before either start path, because the player listener posts the ticker through
        // it.
        handler = new Handler(Looper.myLooper());

        initProgressDialog();
        initErrorDialog();

        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(PlayVideoActivity.this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceStore.getInstance(this);

        // "url" skips the detail request. "videoDetail" supplies the metadata used by the menus,
        // rating and view count. "video_id" is used only when "url" is missing.
        if (getIntent().hasExtra("url") && getIntent().getStringExtra("url") != null)
            videoUrl = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("videoDetail") && getIntent().getSerializableExtra("videoDetail") != null)
            videoDetail = (VideoDetail) getIntent().getSerializableExtra("videoDetail");
        if (getIntent().hasExtra("video_id") && getIntent().getStringExtra("video_id") != null)
            videoId = getIntent().getStringExtra("video_id");

        // Both flags start from the "canAutoPlay" extra, which defaults to true.
        autoPlay = playWhenReady = getIntent().getBooleanExtra("canAutoPlay", true);

        logEvent("Playing video to exo player");

        // With a url, setupVideoView() runs now. progressTicker is still assigned below before
        // use, because the ready-state callback that posts it arrives later on the looper.
        if (videoUrl != null) {
            setupVideoView();
        } else {
            fetchVideoDetail(videoId);
        }

        // On each second of playback the ticker records the position. When videoDetail exists it
        // runs the view-count check, and the rating check as well when both rating fields are null
        // or blank.
        progressTicker = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (player.isPlaying()) {

                        savedPositionMs = player.getCurrentPosition();

                        if (videoDetail != null) {
                            String video_rating_old = videoDetail.getVideo_rating();
                            String video_rating_new = videoDetail.getVideoRatingNew();

                            boolean isOldRatingEmpty = video_rating_old == null || video_rating_old.trim().isEmpty();
                            boolean isNewRatingEmpty = video_rating_new == null || video_rating_new.trim().isEmpty();

                            // A video counts as rated when either rating field has non-blank text,
                            // and only unrated videos get the prompt.
                            if (isOldRatingEmpty && isNewRatingEmpty) {
                                checkRatingPrompt(savedPositionMs, player.getDuration());
                            }
                            checkViewCount(savedPositionMs, player.getDuration());
                        }
                    }

                    // Re-run this tick after 1 second
                    handler.postDelayed(this, 1000);
                }
                ErrorLogger.logInfoTagged(TAG, " IM AM STILL RUNINGGGGGGGGGGG.......");
            }
        };
    }

    /**
     * Dismissing a showing error dialog here also runs its listener, which starts onboarding. The
     * ticker is not removed here; it stops on its next run because player is then null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissErrorDialog();
        releasePlayer();
    }

    /**
     * Pausing while playing sets playWhenReady, so the next onResume restarts playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * For the download code, a showing download dialog has its download button clicked
     * programmatically, so the download that needed the permission goes ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permission request codes: 15626 general, 15628 download
        if (requestCode == 15626) {
            permissionGranted = true;
        } else if (requestCode == 15628) {
            permissionGranted = true;
            try {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.findViewById(R.id.btnDownloadVideo).performClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the floating support button on every resume. When playWhenReady was cleared, by the
     * tips or by a false "canAutoPlay", an existing player is held paused once and the flag is
     * reset, so later resumes play again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FloatingSupportButtonManager.INSTANCE.show(this);
        if (playWhenReady) {
            resumePlayback();
        } else if (player != null) {
            player.setPlayWhenReady(false);
            playWhenReady = true;
        }
    }
}
