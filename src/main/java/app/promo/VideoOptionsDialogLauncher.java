/*
 * Opens the download settings dialog for a video with audio, subtitle or video preselected. Each
 * public method checks its arguments and passes true for the flag along with its media type.
 */
package app.promo;

import android.app.Activity;

import app.data.AppConstants;

import app.dialog.DownloadSettingsDialog;

import com.fenlanor.modules.models.VideoDetail;

import kotlin.jvm.internal.Intrinsics;

public final class VideoOptionsDialogLauncher {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final VideoOptionsDialogLauncher INSTANCE = new VideoOptionsDialogLauncher();

    private VideoOptionsDialogLauncher() {
    }

    public final void showAudioOptions(Activity activity, VideoDetail videoDetail) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(videoDetail, "videoDetail");
        showOptionsDialog(activity, videoDetail, true, AppConstants.MediaType.Audio);
    }

    public final void showSubtitleOptions(Activity activity, VideoDetail videoDetail) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(videoDetail, "videoDetail");
        showOptionsDialog(activity, videoDetail, true, AppConstants.MediaType.Subtitle);
    }

    public final void showVideoOptions(Activity activity, VideoDetail videoDetail) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(videoDetail, "videoDetail");
        showOptionsDialog(activity, videoDetail, true, AppConstants.MediaType.Video);
    }

    /**
     * The flag and media type are forwarded unchanged to DownloadSettingsDialog, whose shown
     * dialog handles the selection.
     */
    private void showOptionsDialog(Activity activity, VideoDetail videoDetail, boolean flag, AppConstants.MediaType defaultSelectedMediaType) {
        new DownloadSettingsDialog(activity, videoDetail, flag, defaultSelectedMediaType).show();
    }
}
