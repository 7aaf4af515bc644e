/*
 * Lets the user choose to download a video, its audio or its subtitles, then hands off to
 * VideoOptionsDialogLauncher and closes. Construction inflates the layout, reads the quota store,
 * and fills in the free-download counters. It shows the audio and subtitle choices only when the
 * video's app_version parses to 13.0 or higher. Clicks from all registered buttons reach the
 * single onClick, which picks the launcher method by view id. Each time the dialog is shown, a
 * tracking event is logged.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.data.AppUtils;
import app.data.PreferenceStore;

import com.fenlanor.R;
import com.fenlanor.modules.models.VideoDetail;

import java.util.Locale;

import app.databinding.DownloadOptionsBinding;

import app.promo.VideoOptionsDialogLauncher;

public class DownloadOptionsDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Supplies the paid status and the remaining free video, audio and subtitle counts.
     */
    private PreferenceStore downloadQuota;

    String logTag = "DownloadOptionsDialog";
    private final String shownMessage = "DIALOG SHOWN: The user clicked on the Download option from the video list or player screen.";
    private final DownloadOptionsBinding binding;

    private final VideoDetail videoDetail;

    public DownloadOptionsDialog(Activity context, VideoDetail videoDetail) {
        super(context, R.style.custom_dialog_theme);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DownloadOptionsBinding.inflate(LayoutInflater.from(context));

        setContentView(binding.getRoot());

        downloadQuota = PreferenceStore.getInstance(binding.getRoot().getContext());
        this.videoDetail = videoDetail;
        // Runs only here, so the counters reflect the store at construction and are not refreshed
        // when the same dialog is shown again.
        updateDownloadCounts();

        binding.videoDownloadButton.setOnClickListener(this);
		// A blank version hides the extra options. Otherwise the raw string is parsed as a float:
		// "13.2" gives 13.2, which is at least 13.0, so the options show, while "12.9" hides them.
		// Audio and subtitle listeners are attached only in this branch.
		if (!videoDetail.app_version.trim().isEmpty() && Float.parseFloat(videoDetail.app_version) >= 13.0F) {
			binding.audioButtonContainer.setVisibility(View.VISIBLE);
			binding.subtitleButtonContainer.setVisibility(View.VISIBLE);
			binding.videoDownloadDivider.setVisibility(View.VISIBLE);
			binding.audioDownloadButton.setOnClickListener(DownloadOptionsDialog.this);
			binding.subtitleDownloadButton.setOnClickListener(DownloadOptionsDialog.this);
		} else {
			binding.audioButtonContainer.setVisibility(View.GONE);
			binding.subtitleButtonContainer.setVisibility(View.GONE);
			// The divider is made INVISIBLE rather than GONE, so it still takes up its space in
			// the layout.
			binding.videoDownloadDivider.setVisibility(View.INVISIBLE);
		}
        setOnShowListener(dialog -> logShown(dialog));
    }

    /**
     * Free users see each counter filled from free_downloads_left_outof, with the remaining count
     * and the constant 2 as format arguments, or R.string.no when the count is zero or below. Paid
     * users see no counters. For example, one video download left formats with arguments 1 and 2.
     */
    private void updateDownloadCounts() {
        if (!downloadQuota.isPaidUser()) {
            binding.videoFreeCounter.setVisibility(View.VISIBLE);
            binding.audioFreeCounter.setVisibility(View.VISIBLE);
            binding.subtitleFreeCounter.setVisibility(View.VISIBLE);
            // Locale.US keeps the digits formatted the same regardless of the device locale.
            if(downloadQuota.getFreeDownloadsLeft() > 0) binding.videoFreeCount.setText(String.format(Locale.US, activity.getString(R.string.free_downloads_left_outof), downloadQuota.getFreeDownloadsLeft(), 2));
            else binding.videoFreeCount.setText(R.string.no);
            if(downloadQuota.getFreeAudioDownloadsLeft() > 0) binding.audioFreeCount.setText(String.format(Locale.US, activity.getString(R.string.free_downloads_left_outof), downloadQuota.getFreeAudioDownloadsLeft(), 2));
            else binding.audioFreeCount.setText(R.string.no);
            if(downloadQuota.getFreeSubtitleDownloadsLeft() > 0) binding.subtitleFreeCount.setText(String.format(Locale.US, activity.getString(R.string.free_downloads_left_outof), downloadQuota.getFreeSubtitleDownloadsLeft(), 2));
            else binding.subtitleFreeCount.setText(R.string.no);
        } else {
            binding.videoFreeCounter.setVisibility(View.GONE);
            binding.audioFreeCounter.setVisibility(View.GONE);
            binding.subtitleFreeCounter.setVisibility(View.GONE);
        }
    }

    private void logShown(DialogInterface dialog) {
        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), logTag, shownMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ids btnDownloadVideo, btnDownloadAudio and btnDownloadSubtitle.
        // The bound buttons must carry these ids in the layout, or their clicks fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.btnDownloadVideo:
                // The next options dialog is built on the activity, and this dialog is dismissed
                // only after the launcher call returns.
                VideoOptionsDialogLauncher.INSTANCE.showVideoOptions(activity, videoDetail);
                DownloadOptionsDialog.this.dismiss();
                break;
            case R.id.btnDownloadAudio:
                VideoOptionsDialogLauncher.INSTANCE.showAudioOptions(activity, videoDetail);
                DownloadOptionsDialog.this.dismiss();
                break;
            case R.id.btnDownloadSubtitle:
                VideoOptionsDialogLauncher.INSTANCE.showSubtitleOptions(activity, videoDetail);
                DownloadOptionsDialog.this.dismiss();
                break;
        }
    }
}
